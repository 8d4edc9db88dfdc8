-- Example host data for pa (package anomaly): three Linux hosts; pahost1 and pahost2 form cluster pa_clus1.
-- Reference host pahost1: pahost2 lacks clusterd, pahost3 has another version of fstools.
-- Load it at start with -Dsm.data=pa/src/main/resources/data/pa-example.sql
DELETE FROM HABDBSYNC.SF_VIEW_UI_HOST WHERE HOSTID LIKE 'pa-ex-%';
DELETE FROM HABDBSYNC.SF_VIEW_UI_PACKAGE WHERE ID LIKE 'pa-ex-%';
DELETE FROM HABDBSYNC.SF_VIEW_HOST_TO_HC WHERE HOST_ID LIKE 'pa-ex-%';
DELETE FROM HABDBSYNC.SF_VIEW_GRP_OBJ_INH_REL WHERE OBJ_ID LIKE 'pa-ex-%';
DELETE FROM HABDBSYNC.SF_VIEW_UI_APPLICATION_GROUP WHERE NAME IN ('PA_WebShop', 'PA_Billing');
INSERT INTO HABDBSYNC.SF_VIEW_UI_HOST (HOSTID, NAME, PLATFORM, LOCALE_ID) VALUES
    ('pa-ex-1', 'pahost1.example.com', 'Linux', 'en_US'),
    ('pa-ex-2', 'pahost2.example.com', 'Linux', 'en_US'),
    ('pa-ex-3', 'pahost3.example.com', 'Linux', 'en_US');
INSERT INTO HABDBSYNC.SF_VIEW_UI_PACKAGE (ID, NAME, VERSION, PATCH_VERSION) VALUES
    ('pa-ex-1', 'volmgr', '2.1.0', ''), ('pa-ex-1', 'fstools', '2.1.0', ''), ('pa-ex-1', 'clusterd', '2.1.0', ''),
    ('pa-ex-2', 'volmgr', '2.1.0', ''), ('pa-ex-2', 'fstools', '2.1.0', ''),
    ('pa-ex-3', 'volmgr', '2.1.0', ''), ('pa-ex-3', 'fstools', '2.0.3', ''), ('pa-ex-3', 'clusterd', '2.1.0', '');
INSERT INTO HABDBSYNC.SF_VIEW_HOST_TO_HC (HOST_ID, HC_ID, HC_NAME) VALUES
    ('pa-ex-1', 'pa-ex-hc1', 'pa_clus1'), ('pa-ex-2', 'pa-ex-hc1', 'pa_clus1');
INSERT INTO HABDBSYNC.SF_VIEW_UI_APPLICATION_GROUP (NAME) VALUES ('PA_WebShop'), ('PA_Billing');
INSERT INTO HABDBSYNC.SF_VIEW_GRP_OBJ_INH_REL (OBJ_ID, GRP_NAME) VALUES
    ('pa-ex-1', 'PA_WebShop'), ('pa-ex-2', 'PA_WebShop'), ('pa-ex-3', 'PA_Billing');
