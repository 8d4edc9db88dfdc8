-- Example host data for beoperations: two clusters, a business entity "Store" of four service groups (one on a
-- virtual machine of the vCenter vc-lab) with a start order, and "Shop" with the same groups and none yet.
-- The vCenter itself: -Dsm.vcenters="127.0.0.1 labadmin labpass vm-web1=vmhost1"
DELETE FROM HABDBSYNC.SF_VIEW_UI_APPLICATION_GROUP WHERE ID IN ('be-store', 'be-shop');
INSERT INTO HABDBSYNC.SF_VIEW_UI_APPLICATION_GROUP (ID, NAME) VALUES ('be-store', 'Store'), ('be-shop', 'Shop');
DELETE FROM HABDBSYNC.SF_VIEW_GRP_OBJ_INH_REL WHERE GRP_ID IN ('be-store', 'be-shop');
INSERT INTO HABDBSYNC.SF_VIEW_GRP_OBJ_INH_REL (GRP_ID, GRP_NAME, OBJ_ID) VALUES
    ('be-store', 'Store', 'sg-db'), ('be-store', 'Store', 'sg-app'), ('be-store', 'Store', 'sg-web'), ('be-store', 'Store', 'sg-vm'),
    ('be-shop', 'Shop', 'sg-db'), ('be-shop', 'Shop', 'sg-app'), ('be-shop', 'Shop', 'sg-web'), ('be-shop', 'Shop', 'sg-vm');
MERGE INTO HABDBSYNC.SF_VIEW_CLUSTER_R (ID, NAME) KEY (ID) VALUES ('hc-a', 'clusa'), ('hc-b', 'clusb');
MERGE INTO HABDBSYNC.SF_VIEW_HOST_R (ID, NAME, IP, HC_ID, IS_VIRTUAL, STATUS) KEY (ID) VALUES
    ('h-a1', 'nodea1', '127.0.0.1', 'hc-a', 0, 'UP'), ('h-a2', 'nodea2', '127.0.0.1', 'hc-a', 0, 'UP'),
    ('h-b1', 'nodeb1', '127.0.0.1', 'hc-b', 0, 'UP'), ('h-vm1', 'vmhost1', '127.0.0.1', 'hc-b', 1, 'DOWN');
MERGE INTO HABDBSYNC.SF_VIEW_UI_SERVICEGROUP (ID, NAME, HC_ID, HC_NAME, STATE) KEY (ID) VALUES
    ('sg-db', 'dbgrp', 'hc-a', 'clusa', 0), ('sg-app', 'appgrp', 'hc-a', 'clusa', 0),
    ('sg-web', 'webgrp', 'hc-b', 'clusb', 0), ('sg-vm', 'vmgrp', 'hc-b', 'clusb', 0);
DELETE FROM HABDBSYNC.SF_VIEW_SG_SYSTEM_R WHERE SG_ID IN ('sg-db', 'sg-app', 'sg-web', 'sg-vm');
INSERT INTO HABDBSYNC.SF_VIEW_SG_SYSTEM_R (SG_ID, HOST_ID, STATE) VALUES
    ('sg-db', 'h-a1', 0), ('sg-db', 'h-a2', 0), ('sg-app', 'h-a2', 0), ('sg-web', 'h-b1', 0), ('sg-vm', 'h-vm1', 0);
-- The start order of Store: web waits for app and vm, app waits for db.
DELETE FROM HABDBSYNC.BE_VIEW_SG_ORDER_R WHERE GRP_ID = 'be-store';
INSERT INTO HABDBSYNC.BE_VIEW_SG_ORDER_R VALUES ('be-store', 'sg-web', 'sg-app', 'BE_BASIC'),
    ('be-store', 'sg-web', 'sg-vm', 'BE_BASIC'), ('be-store', 'sg-app', 'sg-db', 'BE_BASIC');
MERGE INTO HABDBSYNC.SF_VIEW_OBJECT_ANNOTATION_R (OBJECT_ID, OBJECT_TYPE, TAG_NAME, TAG_VALUE) VALUES
    ('h-vm1', 'vrts_host', 'vCenter', 'be-store:vc-lab:vm-web1,be-shop:vc-lab:vm-web1'),
    ('sg-vm', 'vrts_vcs_servicegroup', 'AutoStartVM', 'true'), ('sg-vm', 'vrts_vcs_servicegroup', 'AutoStopVM', 'true');
