-- Stand-in for the management server's host database: its views, as tables with just the columns the plug-ins use.
CREATE SCHEMA IF NOT EXISTS HABDBSYNC;

-- Sign-in stand-in: the objects a user who is not a domain admin may see (SFMUserInfo.getAccessible*Ids).
CREATE TABLE IF NOT EXISTS HABDBSYNC.SF_USER_ACCESS (USER_NAME VARCHAR(128), OBJECT_ID VARCHAR(128),
    OBJECT_TYPE VARCHAR(64), ACCESS_ROLE VARCHAR(64));
