-- Database of the clients form.
CREATE DATABASE IF NOT EXISTS cadastro;
USE cadastro;

CREATE TABLE IF NOT EXISTS clientes (
    Codigo VARCHAR(10) NOT NULL PRIMARY KEY,
    Nome VARCHAR(60),
    Endereco VARCHAR(100),
    Salario DECIMAL(10,2),
    Data DATE
);
