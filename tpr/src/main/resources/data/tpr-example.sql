-- Example host data for the thin-pool reclamation add-on: a Linux host with a VxFS file system on two thin
-- reclaimable LUNs of a thin pool, in a business entity; a Windows host with an NTFS volume on a third (each LUN
-- holds more physical space than its volume manager uses: a reclaim frees 512 KB, 1 MB and 1 MB); four
-- reclamations (by thin pool, LUNs, business entity, file system) and a finished run with its commands.
INSERT INTO HABDBSYNC.SF_VIEW_HOST_R (ID, NAME, PLATFORM, SF_VERSION) VALUES ('tpr-h1', 'tprhost1', 'Linux', '6.0'), ('tpr-h2', 'tprwin1', 'Windows', 'SFW 5.1 Service Pack 2');
INSERT INTO HABDBSYNC.SF_VIEW_UI_HOST (HOSTID, NAME, PLATFORM, ARCH, SEARCH_KEY) VALUES
    ('tpr-h1', 'tprhost1', 'Linux', 'x86_64', 'tprhost1 Linux'), ('tpr-h2', 'tprwin1', 'Windows', 'x64', 'tprwin1 Windows');
INSERT INTO HABDBSYNC.SF_VIEW_DISKGROUP_R VALUES ('tpr-dg1', 'tprdg1', 'private'), ('tpr-dg2', 'tprwindg', 'dynamic');
INSERT INTO HABDBSYNC.SF_VIEW_BASE_UI_DISKGROUP_HOST VALUES ('tpr-dg1', 'tpr-h1', 'tprhost1', 1), ('tpr-dg2', 'tpr-h2', 'tprwin1', 1);
INSERT INTO HABDBSYNC.SF_VIEW_DISK_R VALUES ('tpr-d1', 'tprdisk1', 1, 1048576, 'tpr-dg1', 'tpr-encl1'),
    ('tpr-d2', 'tprdisk2', 1, 2097152, 'tpr-dg1', 'tpr-encl1'), ('tpr-d3', 'tprwdisk1', 1, 3145728, 'tpr-dg2', 'tpr-encl1');
INSERT INTO HABDBSYNC.SF_VIEW_VOLUME_R VALUES ('tpr-fs1', 'tprvol1', 'CONCAT'), ('tpr-fs2', 'tprwvol (F:)', 'SIMPLE');
INSERT INTO HABDBSYNC.SF_VIEW_FILESYSTEM_R VALUES ('tpr-fs1', 'vxfs'), ('tpr-fs2', 'NTFS');
INSERT INTO HABDBSYNC.SF_VIEW_DISK_TO_VOL_R VALUES ('tpr-d1', 'tpr-fs1'), ('tpr-d2', 'tpr-fs1'), ('tpr-d3', 'tpr-fs2');
INSERT INTO HABDBSYNC.SF_VIEW_DEVICEPATH_R VALUES ('/tpr1', 'FILESYSTEM', 'tpr-h1', 'tpr-fs1'), ('F:', 'FILESYSTEM', 'tpr-h2', 'tpr-fs2'),
    ('tprdisk1', 'DISK', 'tpr-h1', NULL), ('tprdisk2', 'DISK', 'tpr-h1', NULL), ('tprwdisk1', 'DISK', 'tpr-h2', NULL);
INSERT INTO HABDBSYNC.SF_VIEW_UI_DISK VALUES ('tpr-d1', 'tpr-h1', 1), ('tpr-d2', 'tpr-h1', 1), ('tpr-d3', 'tpr-h2', 1);
INSERT INTO HABDBSYNC.SF_VIEW_ARRAY_SUBSYSTEM_R VALUES ('tpr-encl1', 'tpr_encl', 'ACME0001', 'ACME', 'THIN', 'A/A');
INSERT INTO HABDBSYNC.SF_VIEW_UI_LUN (ID, NAME, DM_NAME, DISPLAY_ARRAY_NAME, SUBSYS_ID, VENDOR, PRODUCT, SERIAL, LUN_ID,
    DISPLAY_THIN, LUN_SIZE, VM_UNALLOCATED, PHYSICAL_SIZE, DG_ID, DG_NAME, THINRCLM, SEARCH_KEY) VALUES
    ('tpr-d1', 'tprdisk1', 'sdb', 'tpr_encl', 'tpr-encl1', 'ACME', 'THIN', 'S1', '1', 'thinrclm', 10485760, 9961472, 1048576, 'tpr-dg1', 'tprdg1', 1, 'tprdisk1 tpr_encl'),
    ('tpr-d2', 'tprdisk2', 'sdc', 'tpr_encl', 'tpr-encl1', 'ACME', 'THIN', 'S2', '2', 'thinrclm', 10485760, 9437184, 2097152, 'tpr-dg1', 'tprdg1', 1, 'tprdisk2 tpr_encl'),
    ('tpr-d3', 'tprwdisk1', 'Harddisk1', 'tpr_encl', 'tpr-encl1', 'ACME', 'THIN', 'S3', '3', 'thinrclm', 10485760, 8388608, 3145728, 'tpr-dg2', 'tprwindg', 1, 'tprwdisk1 tpr_encl');
INSERT INTO HABDBSYNC.SF_VIEW_UI_FILESYSTEM (ID, NAME, MOUNT_POINT, TYPE, HOST_NAME, FS_SIZE, FS_USED, SEARCH_KEY) VALUES
    ('tpr-fs1', 'tprvol1', '/tpr1', 'vxfs', 'tprhost1', 3145728, 1048576, '/tpr1 tprhost1'),
    ('tpr-fs2', 'tprwvol', 'F:', 'NTFS', 'tprwin1', 3145728, 2097152, 'F: tprwin1');
INSERT INTO HABDBSYNC.SF_VIEW_UI_APPLICATION_GROUP (ID, NAME, BE_TYPE, DESCRIPTION, DISPLAY_STATE, SEARCH_KEY) VALUES
    ('tpr-be1', 'tpr_payroll', 'APPLICATION', 'Payroll', 'Online', 'tpr_payroll');
INSERT INTO HABDBSYNC.SF_VIEW_UI_APPL_DISK (ID, GROUP_ID, THINRCLM) VALUES ('tpr-d1', 'tpr-be1', 1), ('tpr-d2', 'tpr-be1', 1);
INSERT INTO HABDBSYNC.SF_VIEW_UI_APPL_FILESYSTEM VALUES ('tpr-fs1', 'tpr-be1', '/tpr1', 'tprhost1');
INSERT INTO HABDBSYNC.AM_VIEW_UI_ARRAY_THINDEVICEGROUP (ID, NAME, ARRAY_ID, ARRAY_NAME, TYPE, STATUS, THRESHOLD, TOTAL_SIZE,
    FREE_SIZE, NPVOLS, NVVOLS, PCT_CONSUMED, PCT_SUBSCRIBED, SUBSCRIBED_SIZE, CONSUMED_SIZE, SEARCH_KEY) VALUES
    ('tpr-tp1', 'tprpool1', 'tpr-encl1', 'tpr_encl', 'THIN', 1, 80, 107374182400, 53687091200, 2, 2, 50.0, 20.0, 21474836480, 53687091200, 'tprpool1');
INSERT INTO HABDBSYNC.ARRAY_VIEW_DEVICEGROUP_MAP_R VALUES ('tpr-tp1', 'tpr-d1', 'tpr-encl1'), ('tpr-tp1', 'tpr-d2', 'tpr-encl1');

INSERT INTO HABDBSYNC.TPR_VIEW_RECLAMATION_R VALUES ('tpr-r1', 'tpr_by_pool', 'admin', '', TIMESTAMP '2026-01-05 10:00:00'),
    ('tpr-r2', 'tpr_by_luns', 'tprop', '', TIMESTAMP '2026-01-06 10:00:00'),
    ('tpr-r3', 'tpr_by_be', 'admin', '', TIMESTAMP '2026-01-07 10:00:00'),
    ('tpr-r4', 'tpr_by_fs', 'tprop', '', TIMESTAMP '2026-01-08 10:00:00');
INSERT INTO HABDBSYNC.TPR_VIEW_RECLAMATION_SCOPE_R VALUES ('tpr-r1', 'tpr-tp1', 'vrts_array_thinpool', 'tprpool1'),
    ('tpr-r2', 'tpr-d1', 'vrts_sfms_lun', 'tpr-d1'), ('tpr-r2', 'tpr-d2', 'vrts_sfms_lun', 'tpr-d2'),
    ('tpr-r3', 'tpr-be1', 'vrts_appl_grp', 'tpr_payroll'), ('tpr-r4', 'tpr-fs1', 'vrts_vxfs_filesystem', '/tpr1');
INSERT INTO HABDBSYNC.TPR_VIEW_RECLAMATION_RUN_R VALUES
    ('tpr-run1', 'tpr-r2', TIMESTAMP '2026-01-09 02:00:00', TIMESTAMP '2026-01-09 02:02:10', 524288, 2, FALSE);
INSERT INTO HABDBSYNC.SF_VIEW_SOLUTION_R (ID, SOLUTION_TYPE, NAME, STATUS, USER_NAME) VALUES ('tpr-run1', 'TPR_ID', 'tpr_by_luns', 'DONE', 'tprop');
INSERT INTO HABDBSYNC.SF_VIEW_SOLUTION_JOB_R (ID, SOLUTION_ID, JOB_KEY, HOSTNAME, COMMAND, COMMAND_MESSAGE, STATUS, EXIT_CODE) VALUES
    ('tpr-job1', 'tpr-run1', 'tprhost1tpr-d1', 'tprhost1', 'vxdisk  reclaim tprdisk1', 'Reclaiming storage on: Disk tprdisk1 : Done.', 'DONE', 0),
    ('tpr-job2', 'tpr-run1', 'tprhost1tpr-d2', 'tprhost1', 'vxdisk  reclaim tprdisk2', '', 'DONE', 0);
