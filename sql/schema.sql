-- Schema of the shop's database (MariaDB/MySQL); load it into database pia.

CREATE TABLE user (
	id_user INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	login VARCHAR(50) NOT NULL UNIQUE,
	pass VARCHAR(40) NOT NULL,
	email VARCHAR(100) NOT NULL,
	name VARCHAR(50) NOT NULL,
	lastname VARCHAR(50) NOT NULL,
	is_admin BOOLEAN NOT NULL DEFAULT 0,
	date_of_birth DATE NOT NULL,
	valid BOOLEAN NOT NULL DEFAULT 1,
	discount INT NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE address (
	id_address INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	id_user INT NOT NULL,
	street VARCHAR(100) NOT NULL,
	number INT NOT NULL DEFAULT 0,
	town VARCHAR(100) NOT NULL,
	state VARCHAR(100) NULL,
	zip_code INT NOT NULL,
	FOREIGN KEY (id_user) REFERENCES user (id_user)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE category (
	id_category INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(100) NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE item (
	id_item INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	id_category INT NULL,
	name VARCHAR(100) NOT NULL,
	price INT NOT NULL,
	quantity INT NOT NULL,
	short_desc VARCHAR(255) NOT NULL,
	full_desc TEXT NOT NULL,
	specific_features TEXT NULL,
	discount INT NOT NULL DEFAULT 0,
	photo MEDIUMBLOB NULL,
	FOREIGN KEY (id_category) REFERENCES category (id_category) ON DELETE SET NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE orders (
	id_order INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	id_user INT NULL,
	ordered_items TEXT NOT NULL,
	billing_address TEXT NOT NULL,
	shipping_address TEXT NOT NULL,
	order_date DATE NOT NULL,
	status VARCHAR(50) NULL,
	total_price INT NOT NULL,
	discount INT NOT NULL DEFAULT 0,
	final_price INT NOT NULL,
	FOREIGN KEY (id_user) REFERENCES user (id_user)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
