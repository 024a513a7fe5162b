insert into appNaviTab (naviTabId, factoryId, sequence, verCode, viewId, updateTime, createTime, delFlag) values ('ZhiJia365_home', 'ZhiJia365', 1, 0, 'id|home_default', '0', '0', 0);
insert into appNaviTab (naviTabId, factoryId, sequence, verCode, viewId, updateTime, createTime, delFlag) values ('ZhiJia365_scene', 'ZhiJia365', 2, 0, 'id|scene_default', '0', '0', 0);
insert into appNaviTab (naviTabId, factoryId, sequence, verCode, viewId, updateTime, createTime, delFlag) values ('ZhiJia365_secure', 'ZhiJia365', 3, 0, 'id|secure_default', '0', '0', 0);
insert into appNaviTab (naviTabId, factoryId, sequence, verCode, viewId, updateTime, createTime, delFlag) values ('ZhiJia365_my', 'ZhiJia365', 4, 0, 'id|my_default', '0', '0', 0);
