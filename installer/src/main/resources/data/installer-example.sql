-- Example host data for the installer (distribution manager): a store with an add-on and a system patch, three hosts.
MERGE INTO HABDBSYNC.SF_VIEW_ADD_ON_R (ID, FRIENDLY_NAME, VERSION, DESCRIPTION, TYPE, PLATFORM, RESTART_UI, PROLIFERATION, AVAILABLE)
    KEY (ID) VALUES ('StorageInsight-6.1', 'Storage Insight', '6.1', 'Reports on storage use', 'Add-on', 'Linux,SunOS(sparc)', 0, 2, 1),
    ('stack-patch-7.0.1', 'Storage stack patch', '7.0.1', 'Fixes for the storage stack', 'System/Patch', 'Linux(x86_64)', 1, 2, 1);
DELETE FROM HABDBSYNC.SF_VIEW_ALL_HOSTS_S;
INSERT INTO HABDBSYNC.SF_VIEW_ALL_HOSTS_S (PLATFORM, ARCH, OS_VERSION) VALUES ('Linux', 'x86_64', 'RHEL8'),
    ('Linux', 'x86_64', 'RHEL9'), ('SunOS', 'sparc', '5.11');
DELETE FROM HABDBSYNC.SF_VIEW_ADD_ON_STATUS_S;
INSERT INTO HABDBSYNC.SF_VIEW_ADD_ON_STATUS_S (ID, STATUS, PLATFORM, ARCH, OS_VERSION) VALUES
    ('StorageInsight-6.1', 'enabled', 'Linux', 'x86_64', 'RHEL8'), ('StorageInsight-6.1', 'installed', 'SunOS', 'sparc', '5.11');
DELETE FROM HABDBSYNC.SF_VIEW_HOST_PACKAGES;
INSERT INTO HABDBSYNC.SF_VIEW_HOST_PACKAGES (PACKAGES_NAME, VERSION, PATCH_ID, PLATFORM, ARCH, OS_VERSION) VALUES
    ('volmgr', '7.0.1', 'stack-patch-7.0.1', 'Linux', 'x86_64', 'RHEL8');
