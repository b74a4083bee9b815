-- Seed of the customer centre: the administrator (password admin123, stored as its MD5), the
-- administrator role and one component per permission that the controllers check. Run at every
-- start; INSERT IGNORE keeps what is already there.

INSERT IGNORE INTO `user` (id, username, password, enable) VALUES (1, 'admin', '0192023a7bbd73250516f069df18b500', TRUE);

INSERT IGNORE INTO role (id, name) VALUES (1, '管理员');

INSERT IGNORE INTO user_role (user_id, role_id) VALUES (1, 1);

INSERT IGNORE INTO component (name, type, permission) VALUES
    ('配置类型删除', 'component', 'config:delete'),
    ('配置类型查询', 'component', 'config:get'),
    ('配置类型添加', 'component', 'config:insert'),
    ('配置类型修改', 'component', 'config:update'),
    ('客户全部列表', 'component', 'customer:all'),
    ('客户删除', 'component', 'customer:delete'),
    ('客户查询', 'component', 'customer:get'),
    ('客户添加', 'component', 'customer:insert'),
    ('客户修改', 'component', 'customer:update'),
    ('部署操作', 'component', 'deploy:admin'),
    ('部署删除', 'component', 'deploy:delete'),
    ('部署查询', 'component', 'deploy:get'),
    ('部署添加', 'component', 'deploy:insert'),
    ('部署修改', 'component', 'deploy:update'),
    ('产品删除', 'component', 'product:delete'),
    ('产品查询', 'component', 'product:get'),
    ('产品添加', 'component', 'product:insert'),
    ('产品修改', 'component', 'product:update'),
    ('项目添加', 'component', 'project:add'),
    ('项目全部列表', 'component', 'project:all'),
    ('项目删除', 'component', 'project:delete'),
    ('项目查询', 'component', 'project:get'),
    ('项目修改', 'component', 'project:update'),
    ('项目配置添加', 'component', 'projectHasConfig:insert'),
    ('项目版本删除', 'component', 'projectVersion:delete'),
    ('项目版本查询', 'component', 'projectVersion:get'),
    ('项目版本添加', 'component', 'projectVersion:insert'),
    ('项目版本修改', 'component', 'projectVersion:update'),
    ('配置项删除', 'component', 'property:delete'),
    ('配置项查询', 'component', 'property:get'),
    ('配置项添加', 'component', 'property:insert'),
    ('配置项修改', 'component', 'property:update'),
    ('服务器删除', 'component', 'server:delete'),
    ('服务器查询', 'component', 'server:get'),
    ('服务器添加', 'component', 'server:insert'),
    ('服务器修改', 'component', 'server:update'),
    ('UI配置删除', 'component', 'uiconfig:delete'),
    ('UI配置查询', 'component', 'uiconfig:get'),
    ('UI配置添加', 'component', 'uiconfig:insert'),
    ('UI配置修改', 'component', 'uiconfig:update');

INSERT IGNORE INTO role_component (role_id, component_id) SELECT 1, id FROM component;
