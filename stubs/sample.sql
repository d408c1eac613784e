-- Sample database for the stand-ins: two schemas with tables of the same name, views over them,
-- a function and a procedure whose SQL bodies depend on a table.
CREATE SCHEMA hr;
CREATE SCHEMA archive;

CREATE TABLE hr.dept (
    dept_id integer PRIMARY KEY,
    dept_name varchar(40) NOT NULL
);

CREATE TABLE hr.emp (
    emp_id integer PRIMARY KEY,
    emp_name varchar(60) NOT NULL,
    dept_id integer REFERENCES hr.dept,
    salary numeric(10, 2)
);

CREATE TABLE archive.emp (
    emp_id integer,
    emp_name varchar(60),
    left_on date
);

CREATE VIEW hr.emp_dept AS
    SELECT e.emp_id, e.emp_name, d.dept_name FROM hr.emp e JOIN hr.dept d ON d.dept_id = e.dept_id;

CREATE VIEW archive.emp_history AS
    SELECT emp_id, emp_name, left_on FROM archive.emp;

CREATE FUNCTION hr.emp_count(p_dept integer) RETURNS bigint LANGUAGE sql
BEGIN ATOMIC
    SELECT count(*) FROM hr.emp WHERE dept_id = p_dept;
END;

CREATE PROCEDURE hr.raise_salaries(p_percent numeric) LANGUAGE sql
BEGIN ATOMIC
    UPDATE hr.emp SET salary = salary * (1 + p_percent / 100);
END;
