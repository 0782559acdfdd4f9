-- Schema of assets/databases/gacha.db (user_version 11), the local store that
-- db/AssetDatabaseManager copies per account. One table per helper, with the columns the helpers
-- write and read; tables read by column position keep the order their readers expect.

-- module/push/cache/PushMessageStore
CREATE TABLE pushmessage (
    messageid TEXT PRIMARY KEY,
    receive_timestamp INTEGER
);

-- module/mycircles/data/CircleTable
CREATE TABLE circlemodel (
    id TEXT PRIMARY KEY,
    name TEXT,
    imageID TEXT,
    intro TEXT,
    announcement TEXT,
    backgroundImageID TEXT,
    memberCount INTEGER,
    postCount INTEGER,
    starUserIDs TEXT,
    sortIndex INTEGER,
    visitCount INTEGER DEFAULT 0,
    lastQueryStatusTimestamp TEXT
);

-- module/mycircles/data/CirclePostsTable
CREATE TABLE circlepostsmodel (
    id TEXT PRIMARY KEY,
    circleId TEXT,
    type INTEGER,
    title TEXT,
    subTitle TEXT,
    digest TEXT,
    richText TEXT,
    createTime INTEGER,
    authorID TEXT,
    authorAvatar TEXT,
    authorNickName TEXT,
    repostCount INTEGER,
    commentCount INTEGER,
    supportCount INTEGER,
    imagesID TEXT,
    serialId TEXT
);

-- module/circlemanage/database/AllCirclesTableHelper (read by position)
CREATE TABLE allcirclesmodel (
    id TEXT PRIMARY KEY,
    name TEXT,
    imageID TEXT,
    intro TEXT,
    announcement TEXT,
    postCount INTEGER,
    memberCount INTEGER,
    isJoined INTEGER
);

-- module/message/store/LetterChatTableHelper
CREATE TABLE letterchatmodel (
    letterID INTEGER PRIMARY KEY AUTOINCREMENT,
    id TEXT,
    mid TEXT,
    sessionID INTEGER,
    type INTEGER,
    content TEXT,
    fromID TEXT,
    fromNickName TEXT,
    fromAvatarID TEXT,
    toID TEXT,
    toNickName TEXT,
    toAvatarID TEXT,
    timestamp INTEGER,
    status INTEGER,
    isRead INTEGER
);

-- module/message/store/SessionTableHelper
CREATE TABLE sessionmodel (
    sessionID INTEGER PRIMARY KEY AUTOINCREMENT,
    id TEXT,
    type INTEGER,
    content TEXT,
    fromID TEXT,
    fromNickName TEXT,
    fromAvatarID TEXT,
    toID TEXT,
    toNickName TEXT,
    toAvatarID TEXT,
    timestamp INTEGER,
    status INTEGER,
    unreadCount INTEGER,
    cha INTEGER
);

-- module/publish/draft/DraftsTableHelper
CREATE TABLE draftstable (
    postID TEXT PRIMARY KEY,
    type INTEGER,
    circleID TEXT,
    circleName TEXT,
    title TEXT,
    subTitle TEXT,
    richText TEXT,
    coverID TEXT,
    imagesID TEXT,
    imagesListJson TEXT,
    tagsJson TEXT,
    createTime INTEGER,
    isOriginalImage INTEGER,
    isWeiboChecked INTEGER,
    publishStatus INTEGER,
    serialId TEXT,
    changedTitle INTEGER
);

-- module/dynamic/storage/DynamicTableHelper (read by position)
CREATE TABLE dynamicmodel (
    favoriteDynamic INTEGER,
    reason TEXT,
    favoritesJson TEXT,
    collectPostID TEXT,
    id TEXT PRIMARY KEY,
    authorID TEXT,
    authorAvatar TEXT,
    authorNickName TEXT,
    type INTEGER,
    title TEXT,
    subTitle TEXT,
    digest TEXT,
    createTime INTEGER,
    richText TEXT,
    repostCount INTEGER,
    commentCount INTEGER,
    supportCount INTEGER,
    imagesIDJson TEXT,
    serialID TEXT,
    isSupport INTEGER,
    copyrighted INTEGER,
    subscribed INTEGER,
    tagsJson TEXT,
    circleID TEXT,
    circleName TEXT,
    audioJson TEXT,
    videoJson TEXT,
    masterPost TEXT,
    followPostNum INTEGER,
    hot INTEGER
);

-- module/discovery/data/HotArticleTableHelper (read by position)
CREATE TABLE discoveryhotarticlemodel (
    postID TEXT PRIMARY KEY,
    serialID TEXT,
    circleImage TEXT,
    circleName TEXT,
    title TEXT,
    subtitle TEXT,
    authorID TEXT,
    authorName TEXT,
    authorAvatar TEXT,
    type INTEGER,
    latestSubtitle TEXT,
    digest TEXT,
    intro TEXT,
    commentCount INTEGER,
    supportCount INTEGER,
    recommendReason TEXT,
    rank INTEGER,
    isLastItem INTEGER,
    isSupported INTEGER
);

-- module/discovery/data/HotPictureTableHelper (read by position; one list per type)
CREATE TABLE discoveryhotpicturemodel (
    postID TEXT,
    authorID TEXT,
    authorName TEXT,
    authorAvatar TEXT,
    imageIDs TEXT,
    circleName TEXT,
    circleID TEXT,
    commentCount INTEGER,
    supportCount INTEGER,
    isSupported INTEGER,
    recommendReason TEXT,
    top INTEGER,
    type INTEGER,
    PRIMARY KEY (postID, type)
);

PRAGMA user_version = 11;
