-- The product's install data for the stand-in host: its own tables, the columns it adds to base tables
-- and its metadata rows (object -> MboSet class, attribute -> field class, relationships, value lists,
-- services). Applied once, after the base schema, on an empty database. Statements end with ';'.

-- Customers (pluspcust) and their status history
create table pluspcustomer (customer varchar2(20) not null, name varchar2(100), status varchar2(20), statusdate date,
  parent varchar2(20), orgid varchar2(8), customersince date, changeby varchar2(30), changedate date,
  pluspcustomerid number(12) not null);
create table pluspcuststatus (customer varchar2(20) not null, status varchar2(20), asofdate date, changeby varchar2(30),
  changedate date, memo varchar2(254), orgid varchar2(8), pluspcuststatusid number(12) not null);
insert into maxobject (objectname, classname, entityname, description, servicename, persistent, mainobject, maxobjectid) values
  ('PLUSPCUSTOMER', 'psdi.plusp.app.pluspcust.PlusPCustomerSet', 'PLUSPCUSTOMER', 'Customers', 'PLUSPCUST', 1, 1, maxobjectseq.nextval),
  ('PLUSPCUSTSTATUS', 'psdi.plusp.app.pluspcust.PlusPCustStatusSet', 'PLUSPCUSTSTATUS', 'Customer status history', 'PLUSPCUST', 1, 0,
   maxobjectseq.nextval);
insert into maxtable (tablename, uniquecolumnname) values ('PLUSPCUSTOMER', 'PLUSPCUSTOMERID'),
  ('PLUSPCUSTSTATUS', 'PLUSPCUSTSTATUSID');
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, required, primarykeycolseq,
  title, classname, maxattributeid) values
  ('PLUSPCUSTOMER', 'CUSTOMER', 1, 'UPPER', 20, 0, 1, 1, 'Customer', null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'NAME', 2, 'ALN', 100, 0, 0, null, 'Name', null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'STATUS', 3, 'UPPER', 20, 0, 1, null, 'Status', null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'STATUSDATE', 4, 'DATETIME', 0, 0, 0, null, 'Status Date', null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'PARENT', 5, 'UPPER', 20, 0, 0, null, 'Parent', 'psdi.plusp.app.pluspcust.PlusPFldParent',
   maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'ORGID', 6, 'UPPER', 8, 0, 0, null, 'Organization', 'psdi.plusp.app.pluspcust.PlusPFldOrgId',
   maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'CUSTOMERSINCE', 7, 'DATE', 0, 0, 0, null, 'Customer Since',
   'psdi.plusp.app.pluspcust.PlusPFldCustomerSince', maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'CHANGEBY', 8, 'UPPER', 30, 0, 0, null, 'Changed By', null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'CHANGEDATE', 9, 'DATETIME', 0, 0, 0, null, 'Change Date', null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'PLUSPCUSTOMERID', 10, 'BIGINT', 12, 0, 1, null, 'Customer Id', null, maxattributeseq.nextval),
  ('PLUSPCUSTSTATUS', 'CUSTOMER', 1, 'UPPER', 20, 0, 1, null, 'Customer', null, maxattributeseq.nextval),
  ('PLUSPCUSTSTATUS', 'STATUS', 2, 'UPPER', 20, 0, 0, null, 'Status', null, maxattributeseq.nextval),
  ('PLUSPCUSTSTATUS', 'ASOFDATE', 3, 'DATETIME', 0, 0, 0, null, 'As Of Date', null, maxattributeseq.nextval),
  ('PLUSPCUSTSTATUS', 'CHANGEBY', 4, 'UPPER', 30, 0, 0, null, 'Changed By', null, maxattributeseq.nextval),
  ('PLUSPCUSTSTATUS', 'CHANGEDATE', 5, 'DATETIME', 0, 0, 0, null, 'Change Date', null, maxattributeseq.nextval),
  ('PLUSPCUSTSTATUS', 'MEMO', 6, 'ALN', 254, 0, 0, null, 'Memo', null, maxattributeseq.nextval),
  ('PLUSPCUSTSTATUS', 'ORGID', 7, 'UPPER', 8, 0, 0, null, 'Organization', null, maxattributeseq.nextval),
  ('PLUSPCUSTSTATUS', 'PLUSPCUSTSTATUSID', 8, 'BIGINT', 12, 0, 1, null, 'Status Id', null, maxattributeseq.nextval);
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid) values
  ('PLUSPCUSTSON', 'PLUSPCUSTOMER', 'PLUSPCUSTOMER', 'parent = :customer', 'Child customers', maxrelationshipseq.nextval),
  ('PLUSPCUSTPARENT', 'PLUSPCUSTOMER', 'PLUSPCUSTOMER', 'customer = :parent', 'Parent customer', maxrelationshipseq.nextval),
  ('PLUSPCUSTASSOCIATEDCUST', 'PLUSPCUSTOMER', 'PLUSPCUSTOMER', 'parent = :customer', 'Customers under this one',
   maxrelationshipseq.nextval),
  ('PLUSPCUSTSTATUS', 'PLUSPCUSTOMER', 'PLUSPCUSTSTATUS', 'customer = :customer', 'Status history', maxrelationshipseq.nextval);
insert into synonymdomain (domainid, maxvalue, value, description, defaults, synonymdomainid) values
  ('PLUSPCUSTSTATUS', 'ACTIVE', 'ACTIVE', 'Active', 1, synonymdomainseq.nextval),
  ('PLUSPCUSTSTATUS', 'INACTIVE', 'INACTIVE', 'Inactive', 1, synonymdomainseq.nextval);
insert into maxservice (servicename, classname) values ('PLUSPCUST', 'psdi.plusp.app.pluspcust.PlusPCustomerService');
