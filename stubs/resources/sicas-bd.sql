-- Stand-in for the Oracle database of SICAS: the base tables, the API_*_INT views the code reads,
-- and one schema per PL/SQL package whose functions are Java methods of the classes in stubs/java/bd.
-- It is run once, on the first connection handed out by the weblogic.jndi.Environment stand-in.

CREATE TABLE API_PARM_EMP (PEM_NOM VARCHAR2(30) PRIMARY KEY, PEM_DES VARCHAR2(200), PEM_VAL VARCHAR2(100),
    PEM_VAL_MAX VARCHAR2(100), PEM_VAL_MIN VARCHAR2(100));
CREATE VIEW API_PARM_EMP_INT AS SELECT * FROM API_PARM_EMP;

CREATE SCHEMA PKG_INTE;
CREATE SCHEMA PKG_APIS_INTE;
CREATE ALIAS PKG_INTE.MODI_PARM_EMP FOR 'bd.PkgInte.modiParmEmp';

INSERT INTO API_PARM_EMP VALUES ('NMAXPROCON', 'Numero maximo de procesos de busqueda activos', '5', '50', '1');
INSERT INTO API_PARM_EMP VALUES ('PERIODO_REVISION', 'Dias entre revisiones de las ofertas', '30', '365', '1');
INSERT INTO API_PARM_EMP VALUES ('NMAXCANDIDATOS', 'Numero maximo de candidatos por oferta', '100', '1000', '1');
