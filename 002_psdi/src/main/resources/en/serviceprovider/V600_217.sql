-- V600_217: the product tables whose columns its Java gives a text search index and that no earlier step
-- made (the database's text search needs each table's primary key).
create table pluspagreement (pluspagreementid number(12) not null primary key, description varchar2(100));
create table pluspagreeterms (pluspagreetermsid number(12) not null primary key, description varchar2(100));
create table pluspcustomerlog (pluspcustomerlogid number(12) not null primary key, langcode varchar2(4));
create table pluspsostatus (pluspsostatusid number(12) not null primary key, langcode varchar2(4));
