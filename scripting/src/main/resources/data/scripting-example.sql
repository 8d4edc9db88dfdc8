-- Example host data for trying the scripting jobs by hand: three agent hosts and one without an agent, and a
-- business entity holding one agent host and the other.
INSERT INTO HABDBSYNC.SF_VIEW_UI_HOST (HOSTID, NAME, PLATFORM, DISPLAY_STATE, ARCH, MH_VERSION, CONFIG_TYPE) VALUES
    ('scr-h1', 'scrhost1', 'Linux', 'Healthy', 'x86_64', '6.1', 'AGENT'),
    ('scr-h2', 'scrhost2', 'Linux', 'Healthy', 'x86_64', '6.1', 'AGENT'),
    ('scr-h3', 'scrhost3', 'Linux', 'Healthy', 'x86_64', '6.1', 'AGENT'),
    ('scr-h4', 'scrhost4', 'Linux', 'Healthy', 'x86_64', '6.1', 'MANAGED');
INSERT INTO HABDBSYNC.SF_VIEW_UI_APPLICATION_GROUP (ID, NAME) VALUES ('scr-be1', 'ScrWebShop');
INSERT INTO HABDBSYNC.SF_VIEW_UI_APPL_HOST (GROUP_ID, HOSTID, NAME, CONFIG_TYPE) VALUES
    ('scr-be1', 'scr-h3', 'scrhost3', 'AGENT'), ('scr-be1', 'scr-h4', 'scrhost4', 'MANAGED');
