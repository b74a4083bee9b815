-- Schema of the customer centre. Read by MariaDB at the CC's start and by H2 (MySQL mode) when
-- MyBatis Generator builds the data layer, so it keeps to syntax both understand.

CREATE TABLE IF NOT EXISTS customer (
    id INT NOT NULL AUTO_INCREMENT,
    name VARCHAR(128) NOT NULL,
    phone_number VARCHAR(32),
    PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS product (
    id INT NOT NULL AUTO_INCREMENT,
    name VARCHAR(128) NOT NULL,
    customer_id INT,
    enable BOOLEAN NOT NULL DEFAULT TRUE,
    effective_time DATETIME,
    end_time DATETIME,
    PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS project (
    id INT NOT NULL AUTO_INCREMENT,
    name VARCHAR(128) NOT NULL,
    en_name VARCHAR(128) NOT NULL,
    PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS product_has_project (
    id INT NOT NULL AUTO_INCREMENT,
    product_id INT NOT NULL,
    project_id INT NOT NULL,
    PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS project_version (
    id INT NOT NULL AUTO_INCREMENT,
    project_id INT NOT NULL,
    version VARCHAR(64) NOT NULL,
    download_url VARCHAR(512),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS config (
    id INT NOT NULL AUTO_INCREMENT,
    name VARCHAR(128) NOT NULL,
    PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS project_has_config (
    id INT NOT NULL AUTO_INCREMENT,
    project_id INT NOT NULL,
    config_id INT NOT NULL,
    PRIMARY KEY (id),
    CONSTRAINT uk_project_config UNIQUE (project_id, config_id)
);

CREATE TABLE IF NOT EXISTS property (
    id INT NOT NULL AUTO_INCREMENT,
    config_id INT NOT NULL,
    prop_key VARCHAR(128) NOT NULL,
    PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS property_value (
    id INT NOT NULL AUTO_INCREMENT,
    product_id VARCHAR(32) NOT NULL,
    prop_key VARCHAR(128) NOT NULL,
    prop_value VARCHAR(2048),
    PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS server (
    id INT NOT NULL AUTO_INCREMENT,
    product_id INT NOT NULL,
    ip VARCHAR(64) NOT NULL,
    port INT NOT NULL DEFAULT 22,
    username VARCHAR(64),
    password VARCHAR(128),
    enable BOOLEAN NOT NULL DEFAULT TRUE,
    PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS server_project (
    id INT NOT NULL AUTO_INCREMENT,
    server_id INT NOT NULL,
    project_id INT NOT NULL,
    project_version VARCHAR(64),
    status INT NOT NULL DEFAULT 1,
    PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS ui_config (
    id INT NOT NULL AUTO_INCREMENT,
    name VARCHAR(128) NOT NULL,
    content VARCHAR(2048),
    PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS `user` (
    id INT NOT NULL AUTO_INCREMENT,
    username VARCHAR(64) NOT NULL,
    password VARCHAR(64) NOT NULL,
    enable BOOLEAN NOT NULL DEFAULT TRUE,
    PRIMARY KEY (id),
    CONSTRAINT uk_user_username UNIQUE (username)
);

CREATE TABLE IF NOT EXISTS role (
    id INT NOT NULL AUTO_INCREMENT,
    name VARCHAR(64) NOT NULL,
    PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS component (
    id INT NOT NULL AUTO_INCREMENT,
    name VARCHAR(64) NOT NULL,
    type VARCHAR(16) NOT NULL,
    permission VARCHAR(64) NOT NULL,
    PRIMARY KEY (id),
    CONSTRAINT uk_component_permission UNIQUE (permission)
);

CREATE TABLE IF NOT EXISTS user_role (
    user_id INT NOT NULL,
    role_id INT NOT NULL,
    PRIMARY KEY (user_id, role_id)
);

CREATE TABLE IF NOT EXISTS role_component (
    role_id INT NOT NULL,
    component_id INT NOT NULL,
    PRIMARY KEY (role_id, component_id)
);
