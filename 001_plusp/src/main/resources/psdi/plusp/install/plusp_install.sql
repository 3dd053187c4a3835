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

-- Job: customers
-- Addresses of the customer (business and bill-to), the two address-copy check boxes (kept in memory only),
-- contacts, the customer log, associated SLAs and response plans, and the change-status dialog object.
alter table pluspcustomer add (streetaddress varchar2(100), addressline2 varchar2(100), city varchar2(36),
  region varchar2(36), stateprov varchar2(36), postalcode varchar2(12), country varchar2(36), county varchar2(36),
  billtostreetadd varchar2(100), billtoaddressline2 varchar2(100), billtocity varchar2(36), billtoregion varchar2(36),
  billtostateprov varchar2(36), billtopostalcode varchar2(12), billtocountry varchar2(36), billtocounty varchar2(36),
  taxexemptcode varchar2(20), taxexemptnum varchar2(20));
create table pluspcustcontact (customer varchar2(20) not null, personid varchar2(30), pluspcustcontactid number(12) not null);
create table pluspcustomerlog (customer varchar2(20) not null, recordtype varchar2(20), recordkey varchar2(20),
  type varchar2(20), description varchar2(100), contact varchar2(62), createby varchar2(30), createdate date,
  modifyby varchar2(30), modifydate date, pluspcustomerlogid number(12) not null);
create table pluspcustsla (customer varchar2(20) not null, slanum varchar2(10) not null, pluspcustslaid number(12) not null);
create table pluspcustrp (customer varchar2(20) not null, responseplan varchar2(10) not null, pluspcustrpid number(12) not null);
insert into maxobject (objectname, classname, entityname, description, servicename, persistent, mainobject, maxobjectid) values
  ('PLUSPCUSTCONTACT', 'psdi.plusp.app.pluspcust.PlusPCustContactSet', 'PLUSPCUSTCONTACT', 'Customer contacts', 'PLUSPCUST',
   1, 0, maxobjectseq.nextval),
  ('PLUSPCUSTOMERLOG', 'psdi.plusp.app.pluspcust.PlusPCustomerLogSet', 'PLUSPCUSTOMERLOG', 'Customer log', 'PLUSPCUST', 1, 0,
   maxobjectseq.nextval),
  ('PLUSPCUSTSLA', 'psdi.plusp.app.pluspcust.PlusPCustSLASet', 'PLUSPCUSTSLA', 'SLAs of a customer', 'PLUSPCUST', 1, 0,
   maxobjectseq.nextval),
  ('PLUSPCUSTRP', 'psdi.plusp.app.pluspcust.PlusPCustRPSet', 'PLUSPCUSTRP', 'Response plans of a customer', 'PLUSPCUST', 1, 0,
   maxobjectseq.nextval),
  ('PLUSPCUSTSTATUSV', 'psdi.plusp.app.pluspcust.virtual.PlusPCustStatusVSet', null, 'Change customer status', 'PLUSPCUST', 0,
   0, maxobjectseq.nextval);
insert into maxtable (tablename, uniquecolumnname) values ('PLUSPCUSTCONTACT', 'PLUSPCUSTCONTACTID'),
  ('PLUSPCUSTOMERLOG', 'PLUSPCUSTOMERLOGID'), ('PLUSPCUSTSLA', 'PLUSPCUSTSLAID'), ('PLUSPCUSTRP', 'PLUSPCUSTRPID');
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, required, persistent, classname,
  maxattributeid) values
  ('PLUSPCUSTOMER', 'STREETADDRESS', 11, 'ALN', 100, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'ADDRESSLINE2', 12, 'ALN', 100, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'CITY', 13, 'ALN', 36, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'REGION', 14, 'ALN', 36, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'STATEPROV', 15, 'ALN', 36, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'POSTALCODE', 16, 'ALN', 12, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'COUNTRY', 17, 'ALN', 36, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'COUNTY', 18, 'ALN', 36, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'BILLTOSTREETADD', 19, 'ALN', 100, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'BILLTOADDRESSLINE2', 20, 'ALN', 100, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'BILLTOCITY', 21, 'ALN', 36, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'BILLTOREGION', 22, 'ALN', 36, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'BILLTOSTATEPROV', 23, 'ALN', 36, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'BILLTOPOSTALCODE', 24, 'ALN', 12, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'BILLTOCOUNTRY', 25, 'ALN', 36, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'BILLTOCOUNTY', 26, 'ALN', 36, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'TAXEXEMPTCODE', 27, 'UPPER', 20, 0, 1, 'psdi.plusp.app.pluspcust.PlusPFldTaxExemptCode',
   maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'TAXEXEMPTNUM', 28, 'ALN', 20, 0, 1, 'psdi.plusp.app.pluspcust.PlusPFldTaxExemptNum',
   maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'COPYBILLINGADDRESS', 29, 'YORN', 1, 0, 0, 'psdi.plusp.app.pluspcust.PlusPFldCopyBillingAddress',
   maxattributeseq.nextval),
  ('PLUSPCUSTOMER', 'COPYPARENTSBUSADDR', 30, 'YORN', 1, 0, 0, 'psdi.plusp.app.pluspcust.PlusPFldCopyParentsBusAddr',
   maxattributeseq.nextval),
  ('PLUSPCUSTCONTACT', 'CUSTOMER', 1, 'UPPER', 20, 1, 1, 'psdi.plusp.app.pluspcust.PlusPFldCustomer', maxattributeseq.nextval),
  ('PLUSPCUSTCONTACT', 'PERSONID', 2, 'UPPER', 30, 1, 1, 'psdi.plusp.app.pluspcust.PlusPFldPersonId', maxattributeseq.nextval),
  ('PLUSPCUSTCONTACT', 'PLUSPCUSTCONTACTID', 3, 'BIGINT', 12, 1, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMERLOG', 'CUSTOMER', 1, 'UPPER', 20, 1, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMERLOG', 'RECORDTYPE', 2, 'UPPER', 20, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMERLOG', 'RECORDKEY', 3, 'UPPER', 20, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMERLOG', 'TYPE', 4, 'UPPER', 20, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMERLOG', 'DESCRIPTION', 5, 'ALN', 100, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMERLOG', 'CONTACT', 6, 'ALN', 62, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMERLOG', 'CREATEBY', 7, 'UPPER', 30, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMERLOG', 'CREATEDATE', 8, 'DATETIME', 0, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMERLOG', 'MODIFYBY', 9, 'UPPER', 30, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMERLOG', 'MODIFYDATE', 10, 'DATETIME', 0, 0, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTOMERLOG', 'PLUSPCUSTOMERLOGID', 11, 'BIGINT', 12, 1, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTSLA', 'CUSTOMER', 1, 'UPPER', 20, 1, 1, 'psdi.plusp.app.pluspcust.PlusPFldCustSLACustomer', maxattributeseq.nextval),
  ('PLUSPCUSTSLA', 'SLANUM', 2, 'UPPER', 10, 1, 1, 'psdi.plusp.app.pluspcust.PlusPFldSLANum', maxattributeseq.nextval),
  ('PLUSPCUSTSLA', 'PLUSPCUSTSLAID', 3, 'BIGINT', 12, 1, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTRP', 'CUSTOMER', 1, 'UPPER', 20, 1, 1, 'psdi.plusp.app.pluspcust.PlusPFldCustRPCustomer', maxattributeseq.nextval),
  ('PLUSPCUSTRP', 'RESPONSEPLAN', 2, 'UPPER', 10, 1, 1, 'psdi.plusp.app.pluspcust.PlusPFldResponsePlan', maxattributeseq.nextval),
  ('PLUSPCUSTRP', 'PLUSPCUSTRPID', 3, 'BIGINT', 12, 1, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTSTATUSV', 'CUSTOMER', 1, 'UPPER', 20, 0, 0, null, maxattributeseq.nextval),
  ('PLUSPCUSTSTATUSV', 'STATUS', 2, 'UPPER', 20, 1, 0, null, maxattributeseq.nextval),
  ('PLUSPCUSTSTATUSV', 'ASOFDATE', 3, 'DATETIME', 0, 0, 0, null, maxattributeseq.nextval),
  ('PLUSPCUSTSTATUSV', 'CHANGEDATE', 4, 'DATETIME', 0, 0, 0, null, maxattributeseq.nextval),
  ('PLUSPCUSTSTATUSV', 'CHANGEBY', 5, 'UPPER', 30, 0, 0, null, maxattributeseq.nextval),
  ('PLUSPCUSTSTATUSV', 'MEMO', 6, 'ALN', 254, 0, 0, null, maxattributeseq.nextval);
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid) values
  ('PLUSPCUSTCONTACT', 'PLUSPCUSTOMER', 'PLUSPCUSTCONTACT', 'customer = :customer', 'Contacts', maxrelationshipseq.nextval),
  ('PLUSPCUSTOMERLOG', 'PLUSPCUSTOMER', 'PLUSPCUSTOMERLOG', 'customer = :customer or customer = :parent',
   'Log entries of the customer and of its parent', maxrelationshipseq.nextval),
  ('PLUSPCUSTSLA', 'PLUSPCUSTOMER', 'PLUSPCUSTSLA', 'customer = :customer', 'Associated SLAs', maxrelationshipseq.nextval),
  ('PLUSPCUSTRP', 'PLUSPCUSTOMER', 'PLUSPCUSTRP', 'customer = :customer', 'Associated response plans',
   maxrelationshipseq.nextval),
  ('PLUSPCUSTSTATUSV', 'PLUSPCUSTOMER', 'PLUSPCUSTSTATUSV', '', 'Change status dialog', maxrelationshipseq.nextval),
  ('PLUSPCUSTAGREEMENT', 'PLUSPCUSTOMER', 'PLUSPAGREEMENT', 'customer = :customer', 'Agreements of the customer',
   maxrelationshipseq.nextval),
  ('PLUSPCUSTLOC', 'PLUSPCUSTOMER', 'PLUSPCUSTLOC', 'customer = :customer', 'Locations of the customer',
   maxrelationshipseq.nextval),
  ('PERSON', 'PLUSPCUSTOMER', 'PERSON', 'pluspcustomer = :customer', 'People of the customer', maxrelationshipseq.nextval),
  ('PERSON', 'PLUSPCUSTCONTACT', 'PERSON', 'personid = :personid', 'The contact person', maxrelationshipseq.nextval);
-- Words of the list of records that still refer to a customer (canDelete)
insert into maxmessages (msggroup, msgkey, value) values ('pluspservprov', 'agreement', 'customer agreements'),
  ('pluspservprov', 'WO', 'work orders'), ('pluspservprov', 'salesorder', 'sales orders'),
  ('pluspservprov', 'location', 'locations'), ('pluspservprov', 'tickets', 'tickets'), ('pluspservprov', 'sla', 'SLAs'),
  ('pluspservprov', 'person', 'people'), ('pluspservprov', 'classification', 'classifications'),
  ('pluspservprov', 'responseplan', 'response plans'), ('pluspcust', 'sep', 'and');
-- What the customer's rules read from objects of other jobs (their sections may hold more of them): the keys and
-- the fields named in the customer's where clauses and status checks.
alter table workorder add column if not exists pluspcustomer varchar2(20);
alter table ticket add column if not exists pluspcustomer varchar2(20);
alter table classstructure add column if not exists pluspcustomer varchar2(20);
alter table person add column if not exists personid varchar2(30);
alter table person add column if not exists status varchar2(20);
alter table person add column if not exists pluspcustomer varchar2(20);
alter table sla add column if not exists sanum varchar2(10);
create table if not exists pluspagreement (agreement varchar2(20), customer varchar2(20), status varchar2(20),
  endbillcycle number(1), pluspagreementid number(12));
create table if not exists pluspsalesorder (customer varchar2(20), pluspsalesorderid number(12));
create table if not exists pluspcustloc (customer varchar2(20), location varchar2(12), pluspcustlocid number(12));
create table if not exists plusprespplan (sanum varchar2(10), description varchar2(100), status varchar2(20),
  objectname varchar2(30), applyjobplan number(1), applytktemplate number(1), plusprespplanid number(12));
insert into maxobject (objectname, classname, entityname, persistent, maxobjectid) values
  ('WORKORDER', 'psdi.plusp.app.workorder.PlusPWOSet', 'WORKORDER', 1, maxobjectseq.nextval),
  ('TICKET', null, 'TICKET', 1, maxobjectseq.nextval),
  ('CLASSSTRUCTURE', 'psdi.plusp.app.assetcatalog.PlusPClassStructureSet', 'CLASSSTRUCTURE', 1, maxobjectseq.nextval),
  ('PERSON', 'psdi.plusp.app.person.PlusPPersonSet', 'PERSON', 1, maxobjectseq.nextval),
  ('SLA', 'psdi.plusp.app.sla.PlusPSLASet', 'SLA', 1, maxobjectseq.nextval),
  ('PLUSPAGREEMENT', 'psdi.plusp.app.pluspcustagree.PlusPAgreementSet', 'PLUSPAGREEMENT', 1, maxobjectseq.nextval),
  ('PLUSPSALESORDER', 'psdi.plusp.app.pluspso.PlusPSalesOrderSet', 'PLUSPSALESORDER', 1, maxobjectseq.nextval),
  ('PLUSPCUSTLOC', 'psdi.plusp.app.location.PlusPCustLocSet', 'PLUSPCUSTLOC', 1, maxobjectseq.nextval),
  ('PLUSPRESPPLAN', 'psdi.plusp.app.plusprespplan.PlusPResponsePlanSet', 'PLUSPRESPPLAN', 1, maxobjectseq.nextval);
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, required, maxattributeid) values
  ('PERSON', 'PERSONID', 1, 'UPPER', 30, 1, maxattributeseq.nextval),
  ('PERSON', 'STATUS', 2, 'UPPER', 20, 0, maxattributeseq.nextval),
  ('PERSON', 'PLUSPCUSTOMER', 3, 'UPPER', 20, 0, maxattributeseq.nextval),
  ('SLA', 'SANUM', 1, 'UPPER', 10, 1, maxattributeseq.nextval),
  ('SLA', 'SLANUM', 2, 'UPPER', 10, 1, maxattributeseq.nextval),
  ('SLA', 'STATUS', 3, 'UPPER', 12, 0, maxattributeseq.nextval),
  ('PLUSPAGREEMENT', 'AGREEMENT', 1, 'UPPER', 20, 1, maxattributeseq.nextval),
  ('PLUSPAGREEMENT', 'CUSTOMER', 2, 'UPPER', 20, 0, maxattributeseq.nextval),
  ('PLUSPAGREEMENT', 'STATUS', 3, 'UPPER', 20, 0, maxattributeseq.nextval),
  ('PLUSPAGREEMENT', 'ENDBILLCYCLE', 4, 'YORN', 1, 0, maxattributeseq.nextval),
  ('PLUSPRESPPLAN', 'SANUM', 1, 'UPPER', 10, 1, maxattributeseq.nextval),
  ('PLUSPRESPPLAN', 'DESCRIPTION', 2, 'ALN', 100, 0, maxattributeseq.nextval),
  ('PLUSPRESPPLAN', 'STATUS', 3, 'UPPER', 20, 0, maxattributeseq.nextval),
  ('PLUSPRESPPLAN', 'OBJECTNAME', 4, 'UPPER', 30, 0, maxattributeseq.nextval),
  ('PLUSPRESPPLAN', 'APPLYJOBPLAN', 5, 'YORN', 1, 0, maxattributeseq.nextval),
  ('PLUSPRESPPLAN', 'APPLYTKTEMPLATE', 6, 'YORN', 1, 0, maxattributeseq.nextval);
