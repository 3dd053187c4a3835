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

-- Job: escalations, people and the rest (escalation, person, assetcatalog, common, plusp.common.action, system)
alter table escalation add (escalation varchar2(20), description varchar2(100), objectname varchar2(30),
  condition varchar2(4000), active number(1), instancename varchar2(40), schedule varchar2(254), crontaskname varchar2(40),
  pluspsourceapp varchar2(10), pluspondemand number(1), langcode varchar2(4), hasld number(1), changeby varchar2(30),
  changedate date);
create table escrefpoint (escalation varchar2(20), action varchar2(30), refpointid number(12) not null);
create table escnotification (refpointid number(12), roleid varchar2(30), templateid varchar2(20), subject varchar2(254),
  message varchar2(4000), escnotificationid number(12) not null);
create table commtemplate (templateid varchar2(20), freeform number(1), subject varchar2(254), message varchar2(4000),
  commtemplateid number(12) not null);
create table crontaskdef (crontaskname varchar2(40), classname varchar2(256), crontaskdefid number(12) not null);
create table crontaskinstance (crontaskname varchar2(40), instancename varchar2(40), schedule varchar2(254),
  active number(1), description varchar2(100), crontaskinstanceid number(12) not null);
create table action (action varchar2(30), description varchar2(100), objectname varchar2(30), type varchar2(20),
  value varchar2(254), parameter varchar2(254), actionid number(12) not null);
create table actiongroup (action varchar2(30), member varchar2(30), sequence number(12), actiongroupid number(12) not null);
alter table person add (personid varchar2(30), displayname varchar2(62), pluspcustvndtype varchar2(10),
  pluspcustvendor varchar2(20), pluspcustomer varchar2(20), pluspcompanyorgid varchar2(8));
create table phone (personid varchar2(30), phonenum varchar2(20), isprimary number(1), phoneid number(12) not null);
create table email (personid varchar2(30), emailaddress varchar2(100), isprimary number(1), emailid number(12) not null);
create table companies (company varchar2(12), name varchar2(100), orgid varchar2(8), companiesid number(12) not null);
alter table classstructure add (classstructureid varchar2(20), classificationid varchar2(20),
  parentclassificationid varchar2(20), orgid varchar2(8), siteid varchar2(8), pluspcustomer varchar2(20));
insert into maxobject (objectname, classname, entityname, persistent, maxobjectid) values
  ('ESCALATION', 'psdi.plusp.app.escalation.PlusPEscalationSet', 'ESCALATION', 1, maxobjectseq.nextval),
  ('ESCREFPOINT', 'psdi.app.escalation.EscalationReferencePointSet', 'ESCREFPOINT', 1, maxobjectseq.nextval),
  ('ESCNOTIFICATION', 'psdi.plusp.app.escalation.PlusPEscalationNotificationSet', 'ESCNOTIFICATION', 1, maxobjectseq.nextval),
  ('COMMTEMPLATE', 'psdi.common.commtmplt.CommTemplateSet', 'COMMTEMPLATE', 1, maxobjectseq.nextval),
  ('CRONTASKDEF', 'psdi.app.system.CrontaskDefSet', 'CRONTASKDEF', 1, maxobjectseq.nextval),
  ('CRONTASKINSTANCE', 'psdi.app.system.CrontaskInstanceSet', 'CRONTASKINSTANCE', 1, maxobjectseq.nextval),
  ('ACTION', 'psdi.plusp.common.action.PlusPActionSet', 'ACTION', 1, maxobjectseq.nextval),
  ('ACTIONGROUP', 'psdi.plusp.common.action.PlusPActionGroupSet', 'ACTIONGROUP', 1, maxobjectseq.nextval),
  ('PERSON', 'psdi.plusp.app.person.PlusPPersonSet', 'PERSON', 1, maxobjectseq.nextval),
  ('PHONE', 'psdi.plusp.app.person.PlusPPhoneSet', 'PHONE', 1, maxobjectseq.nextval),
  ('EMAIL', 'psdi.plusp.app.person.PlusPEmailSet', 'EMAIL', 1, maxobjectseq.nextval),
  ('COMPANIES', 'psdi.app.company.CompanySet', 'COMPANIES', 1, maxobjectseq.nextval),
  ('CLASSSTRUCTURE', 'psdi.plusp.app.assetcatalog.PlusPClassStructureSet', 'CLASSSTRUCTURE', 1, maxobjectseq.nextval),
  ('MAXAPPS', null, 'MAXAPPS', 1, maxobjectseq.nextval),
  ('MAXVARINPUT', 'psdi.app.system.virtual.MaxVarInputSet', null, 0, maxobjectseq.nextval);
insert into maxtable (tablename, uniquecolumnname) values ('ESCALATION', 'ESCALATIONID'), ('ESCREFPOINT', 'REFPOINTID'),
  ('PERSON', 'PERSONUID'), ('CLASSSTRUCTURE', 'CLASSSTRUCTUREUID');
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, required, primarykeycolseq, classname,
  defaultvalue, domainid, maxattributeid) values
  ('ESCALATION', 'ESCALATION', 1, 'UPPER', 20, 1, 1, null, null, null, maxattributeseq.nextval),
  ('ESCALATION', 'DESCRIPTION', 2, 'ALN', 100, 0, null, null, null, null, maxattributeseq.nextval),
  ('ESCALATION', 'OBJECTNAME', 3, 'UPPER', 30, 0, null, null, null, null, maxattributeseq.nextval),
  ('ESCALATION', 'CONDITION', 4, 'ALN', 4000, 0, null, null, null, null, maxattributeseq.nextval),
  ('ESCALATION', 'ACTIVE', 5, 'YORN', 1, 0, null, 'psdi.app.escalation.FldEscalationActive', '0', null, maxattributeseq.nextval),
  ('ESCALATION', 'INSTANCENAME', 6, 'ALN', 40, 0, null, null, null, null, maxattributeseq.nextval),
  ('ESCALATION', 'SCHEDULE', 7, 'ALN', 254, 0, null, null, null, null, maxattributeseq.nextval),
  ('ESCALATION', 'CRONTASKNAME', 8, 'ALN', 40, 0, null, null, 'ESCALATION', null, maxattributeseq.nextval),
  ('ESCALATION', 'PLUSPSOURCEAPP', 9, 'UPPER', 10, 0, null, 'psdi.plusp.app.escalation.PlusPFldSourceApp', 'ESCALATION',
   null, maxattributeseq.nextval),
  ('ESCALATION', 'PLUSPONDEMAND', 10, 'YORN', 1, 0, null, 'psdi.plusp.app.escalation.PlusPFldOnDemand', '0', null,
   maxattributeseq.nextval),
  ('ESCALATION', 'LANGCODE', 11, 'UPPER', 4, 0, null, null, null, null, maxattributeseq.nextval),
  ('ESCALATION', 'HASLD', 12, 'YORN', 1, 0, null, null, '0', null, maxattributeseq.nextval),
  ('ESCALATION', 'CHANGEBY', 13, 'UPPER', 30, 0, null, null, '&USERNAME&', null, maxattributeseq.nextval),
  ('ESCALATION', 'CHANGEDATE', 14, 'DATETIME', 0, 0, null, null, '&SYSDATE&', null, maxattributeseq.nextval),
  ('ESCALATION', 'ESCALATIONID', 15, 'BIGINT', 12, 1, null, null, null, null, maxattributeseq.nextval),
  ('ESCREFPOINT', 'ESCALATION', 1, 'UPPER', 20, 1, null, null, null, null, maxattributeseq.nextval),
  ('ESCREFPOINT', 'ACTION', 2, 'UPPER', 30, 0, null, null, null, null, maxattributeseq.nextval),
  ('ESCREFPOINT', 'REFPOINTID', 3, 'BIGINT', 12, 1, 1, null, null, null, maxattributeseq.nextval),
  ('ESCNOTIFICATION', 'REFPOINTID', 1, 'BIGINT', 12, 1, null, null, null, null, maxattributeseq.nextval),
  ('ESCNOTIFICATION', 'ROLEID', 2, 'UPPER', 30, 0, null, 'psdi.plusp.app.pluspserviceagree.PlusPFldEscNotificationRole',
   null, null, maxattributeseq.nextval),
  ('ESCNOTIFICATION', 'TEMPLATEID', 3, 'UPPER', 20, 0, null, 'psdi.plusp.app.pluspserviceagree.PlusPFldEscNotificatTemplId',
   null, null, maxattributeseq.nextval),
  ('ESCNOTIFICATION', 'SUBJECT', 4, 'ALN', 254, 0, null, null, null, null, maxattributeseq.nextval),
  ('ESCNOTIFICATION', 'MESSAGE', 5, 'ALN', 4000, 0, null, null, null, null, maxattributeseq.nextval),
  ('ESCNOTIFICATION', 'ESCNOTIFICATIONID', 6, 'BIGINT', 12, 1, null, null, null, null, maxattributeseq.nextval),
  ('COMMTEMPLATE', 'TEMPLATEID', 1, 'UPPER', 20, 1, 1, null, '&AUTOKEY&', null, maxattributeseq.nextval),
  ('COMMTEMPLATE', 'FREEFORM', 2, 'YORN', 1, 0, null, null, '0', null, maxattributeseq.nextval),
  ('COMMTEMPLATE', 'SUBJECT', 3, 'ALN', 254, 0, null, null, null, null, maxattributeseq.nextval),
  ('COMMTEMPLATE', 'MESSAGE', 4, 'ALN', 4000, 0, null, null, null, null, maxattributeseq.nextval),
  ('COMMTEMPLATE', 'COMMTEMPLATEID', 5, 'BIGINT', 12, 1, null, null, null, null, maxattributeseq.nextval),
  ('CRONTASKDEF', 'CRONTASKNAME', 1, 'ALN', 40, 1, 1, null, null, null, maxattributeseq.nextval),
  ('CRONTASKDEF', 'CLASSNAME', 2, 'ALN', 256, 0, null, null, null, null, maxattributeseq.nextval),
  ('CRONTASKDEF', 'CRONTASKDEFID', 3, 'BIGINT', 12, 1, null, null, null, null, maxattributeseq.nextval),
  ('CRONTASKINSTANCE', 'CRONTASKNAME', 1, 'ALN', 40, 1, 1, null, null, null, maxattributeseq.nextval),
  ('CRONTASKINSTANCE', 'INSTANCENAME', 2, 'ALN', 40, 1, 2, null, null, null, maxattributeseq.nextval),
  ('CRONTASKINSTANCE', 'SCHEDULE', 3, 'ALN', 254, 0, null, null, null, null, maxattributeseq.nextval),
  ('CRONTASKINSTANCE', 'ACTIVE', 4, 'YORN', 1, 0, null, null, '0', null, maxattributeseq.nextval),
  ('CRONTASKINSTANCE', 'DESCRIPTION', 5, 'ALN', 100, 0, null, null, null, null, maxattributeseq.nextval),
  ('CRONTASKINSTANCE', 'CRONTASKINSTANCEID', 6, 'BIGINT', 12, 1, null, null, null, null, maxattributeseq.nextval),
  ('ACTION', 'ACTION', 1, 'UPPER', 30, 1, 1, null, null, null, maxattributeseq.nextval),
  ('ACTION', 'DESCRIPTION', 2, 'ALN', 100, 0, null, null, null, null, maxattributeseq.nextval),
  ('ACTION', 'OBJECTNAME', 3, 'UPPER', 30, 0, null, null, null, null, maxattributeseq.nextval),
  ('ACTION', 'TYPE', 4, 'UPPER', 20, 1, null, 'psdi.mbo.SynonymDomain', null, 'ACTIONTYPE', maxattributeseq.nextval),
  ('ACTION', 'VALUE', 5, 'ALN', 254, 0, null, null, null, null, maxattributeseq.nextval),
  ('ACTION', 'PARAMETER', 6, 'ALN', 254, 0, null, null, null, null, maxattributeseq.nextval),
  ('ACTION', 'ACTIONID', 7, 'BIGINT', 12, 1, null, null, null, null, maxattributeseq.nextval),
  ('ACTIONGROUP', 'ACTION', 1, 'UPPER', 30, 1, 1, null, null, null, maxattributeseq.nextval),
  ('ACTIONGROUP', 'MEMBER', 2, 'UPPER', 30, 1, 2, 'psdi.plusp.app.pluspserviceagree.PlusPFldActionGroupMember', null, null,
   maxattributeseq.nextval),
  ('ACTIONGROUP', 'SEQUENCE', 3, 'INTEGER', 12, 0, null, null, null, null, maxattributeseq.nextval),
  ('ACTIONGROUP', 'ACTIONGROUPID', 4, 'BIGINT', 12, 1, null, null, null, null, maxattributeseq.nextval),
  ('PERSON', 'PERSONID', 1, 'UPPER', 30, 1, 1, null, null, null, maxattributeseq.nextval),
  ('PERSON', 'DISPLAYNAME', 2, 'ALN', 62, 0, null, null, null, null, maxattributeseq.nextval),
  ('PERSON', 'PLUSPCUSTVNDTYPE', 3, 'UPPER', 10, 0, null, null, null, null, maxattributeseq.nextval),
  ('PERSON', 'PLUSPCUSTVENDOR', 4, 'UPPER', 20, 0, null, 'psdi.plusp.app.person.PlusPFldCustVendor', null, null,
   maxattributeseq.nextval),
  ('PERSON', 'PLUSPCUSTOMER', 5, 'UPPER', 20, 0, null, null, null, null, maxattributeseq.nextval),
  ('PERSON', 'PLUSPCOMPANYORGID', 6, 'UPPER', 8, 0, null, null, null, null, maxattributeseq.nextval),
  ('PERSON', 'PERSONUID', 7, 'BIGINT', 12, 1, null, null, null, null, maxattributeseq.nextval),
  ('PHONE', 'PERSONID', 1, 'UPPER', 30, 1, null, null, null, null, maxattributeseq.nextval),
  ('PHONE', 'PHONENUM', 2, 'ALN', 20, 1, null, null, null, null, maxattributeseq.nextval),
  ('PHONE', 'ISPRIMARY', 3, 'YORN', 1, 0, null, 'psdi.app.person.FldIsPrimary', '0', null, maxattributeseq.nextval),
  ('PHONE', 'PHONEID', 4, 'BIGINT', 12, 1, null, null, null, null, maxattributeseq.nextval),
  ('EMAIL', 'PERSONID', 1, 'UPPER', 30, 1, null, null, null, null, maxattributeseq.nextval),
  ('EMAIL', 'EMAILADDRESS', 2, 'ALN', 100, 1, null, null, null, null, maxattributeseq.nextval),
  ('EMAIL', 'ISPRIMARY', 3, 'YORN', 1, 0, null, 'psdi.app.person.FldIsPrimary', '0', null, maxattributeseq.nextval),
  ('EMAIL', 'EMAILID', 4, 'BIGINT', 12, 1, null, null, null, null, maxattributeseq.nextval),
  ('COMPANIES', 'COMPANY', 1, 'UPPER', 12, 1, 1, null, null, null, maxattributeseq.nextval),
  ('COMPANIES', 'NAME', 2, 'ALN', 100, 0, null, null, null, null, maxattributeseq.nextval),
  ('COMPANIES', 'ORGID', 3, 'UPPER', 8, 0, null, null, null, null, maxattributeseq.nextval),
  ('COMPANIES', 'COMPANIESID', 4, 'BIGINT', 12, 1, null, null, null, null, maxattributeseq.nextval),
  ('CLASSSTRUCTURE', 'CLASSSTRUCTUREID', 1, 'UPPER', 20, 1, 1, null, null, null, maxattributeseq.nextval),
  ('CLASSSTRUCTURE', 'CLASSIFICATIONID', 2, 'UPPER', 20, 1, null, null, null, null, maxattributeseq.nextval),
  ('CLASSSTRUCTURE', 'PARENTCLASSIFICATIONID', 3, 'UPPER', 20, 0, null, null, null, null, maxattributeseq.nextval),
  ('CLASSSTRUCTURE', 'ORGID', 4, 'UPPER', 8, 0, null, null, null, null, maxattributeseq.nextval),
  ('CLASSSTRUCTURE', 'SITEID', 5, 'UPPER', 8, 0, null, null, null, null, maxattributeseq.nextval),
  ('CLASSSTRUCTURE', 'PLUSPCUSTOMER', 6, 'UPPER', 20, 0, null, 'psdi.plusp.app.assetcatalog.PlusPFldPlusPCustomer', null,
   null, maxattributeseq.nextval),
  ('CLASSSTRUCTURE', 'CLASSSTRUCTUREUID', 7, 'BIGINT', 12, 1, null, null, null, null, maxattributeseq.nextval),
  ('MAXAPPS', 'DESCRIPTION', 2, 'ALN', 100, 0, null, null, null, null, maxattributeseq.nextval);
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, persistent, classname, domainid,
  maxattributeid) values
  ('PERSON', 'PLUSPCUSTVNDNAME', 8, 'ALN', 100, 0, 'psdi.plusp.app.person.PlusPFldPersonCustVndName', null,
   maxattributeseq.nextval),
  ('MAXVARINPUT', 'PLUSPBILLSTATWO', 1, 'UPPER', 20, 0, 'psdi.plusp.app.system.virtual.PlusPFldMaxVarInputBillStatWO',
   'WOSTATUS', maxattributeseq.nextval),
  ('MAXVARINPUT', 'PLUSPBILLSTATSR', 2, 'UPPER', 20, 0, 'psdi.plusp.app.system.virtual.PlusPFldMaxVarInputBillStatSR',
   'SRSTATUS', maxattributeseq.nextval),
  ('MAXVARINPUT', 'PLUSPBILLSTATINC', 3, 'UPPER', 20, 0, 'psdi.plusp.app.system.virtual.PlusPFldMaxVarInputBillStatInc',
   'INCIDENTSTATUS', maxattributeseq.nextval),
  ('MAXVARINPUT', 'PLUSPBILLSTATPROB', 4, 'UPPER', 20, 0, 'psdi.plusp.app.system.virtual.PlusPFldMaxVarInputBillStatProb',
   'PROBLEMSTATUS', maxattributeseq.nextval),
  ('MAXVARINPUT', 'PLUSPBILLSTATSO', 5, 'UPPER', 20, 0, 'psdi.plusp.app.system.virtual.PlusPFldMaxVarInputBillStatSO',
   'PLUSPSOSTATUS', maxattributeseq.nextval),
  ('MAXVARINPUT', 'PLUSPSTREETADDRDET', 6, 'UPPER', 20, 0,
   'psdi.plusp.app.system.virtual.PlusPFldMaxVarServiceAddressStreetAddress', null, maxattributeseq.nextval);
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid) values
  ('ESCREFPOINT', 'ESCALATION', 'ESCREFPOINT', 'escalation = :escalation', 'Escalation points', maxrelationshipseq.nextval),
  ('ESCNOTIFICATION', 'ESCREFPOINT', 'ESCNOTIFICATION', 'refpointid = :refpointid', 'Notifications of the point',
   maxrelationshipseq.nextval),
  ('ACTION', 'ESCREFPOINT', 'ACTION', 'action = :action', 'Action of the point', maxrelationshipseq.nextval),
  ('CRONTASKINSTANCE', 'CRONTASKDEF', 'CRONTASKINSTANCE', 'crontaskname = :crontaskname', 'Instances of the cron task',
   maxrelationshipseq.nextval),
  ('ACTIONGROUP', 'ACTION', 'ACTIONGROUP', 'action = :action', 'Members of the action group', maxrelationshipseq.nextval),
  ('PHONE', 'PERSON', 'PHONE', 'personid = :personid', 'Phones of the person', maxrelationshipseq.nextval),
  ('EMAIL', 'PERSON', 'EMAIL', 'personid = :personid', 'E-mails of the person', maxrelationshipseq.nextval),
  ('PARENT', 'CLASSSTRUCTURE', 'CLASSSTRUCTURE', 'classificationid = :parentclassificationid', 'Parent classification',
   maxrelationshipseq.nextval),
  ('CHILDREN', 'CLASSSTRUCTURE', 'CLASSSTRUCTURE', 'parentclassificationid = :classificationid', 'Child classifications',
   maxrelationshipseq.nextval);
insert into synonymdomain (domainid, maxvalue, value, description, defaults, synonymdomainid) values
  ('ACTIONTYPE', 'GROUP', 'GROUP', 'Action group', 1, synonymdomainseq.nextval),
  ('ACTIONTYPE', 'APPACTION', 'APPACTION', 'Application action', 1, synonymdomainseq.nextval),
  ('ACTIONTYPE', 'SETVALUE', 'SETVALUE', 'Set a value', 1, synonymdomainseq.nextval),
  ('WOSTATUS', 'COMP', 'COMP', 'Completed', 1, synonymdomainseq.nextval),
  ('WOSTATUS', 'CLOSE', 'CLOSE', 'Closed', 1, synonymdomainseq.nextval),
  ('SRSTATUS', 'RESOLVED', 'RESOLVED', 'Resolved', 1, synonymdomainseq.nextval),
  ('SRSTATUS', 'CLOSED', 'CLOSED', 'Closed', 1, synonymdomainseq.nextval),
  ('INCIDENTSTATUS', 'RESOLVED', 'RESOLVED', 'Resolved', 1, synonymdomainseq.nextval),
  ('INCIDENTSTATUS', 'CLOSED', 'CLOSED', 'Closed', 1, synonymdomainseq.nextval),
  ('PROBLEMSTATUS', 'RESOLVED', 'RESOLVED', 'Resolved', 1, synonymdomainseq.nextval),
  ('PROBLEMSTATUS', 'CLOSED', 'CLOSED', 'Closed', 1, synonymdomainseq.nextval),
  ('PLUSPSOSTATUS', 'COMPLETE', 'COMPLETE', 'Complete', 1, synonymdomainseq.nextval),
  ('PLUSPSOSTATUS', 'CLOSE', 'CLOSE', 'Closed', 1, synonymdomainseq.nextval);
insert into autokey (autokeyname, seed, autokeyid) values ('TEMPLATEID', 1001, autokeyseq.nextval);
insert into crontaskdef (crontaskname, classname, crontaskdefid) values
  ('ESCALATION', 'psdi.app.escalation.engine.EscalationTask', 1);
insert into maxapps (app, description, maxappsid) values ('ESCALATION', 'Escalations', maxappsseq.nextval),
  ('PLUSPRESP', 'Response Plans', maxappsseq.nextval), ('SLA', 'Service Level Agreements', maxappsseq.nextval);
insert into maxvars (varname, varvalue, maxvarsid) values ('PLUSPBILLSTATWO', 'CLOSE', maxvarsseq.nextval),
  ('PLUSPBILLSTATSR', 'CLOSED', maxvarsseq.nextval), ('PLUSPBILLSTATINC', 'CLOSED', maxvarsseq.nextval),
  ('PLUSPBILLSTATPROB', 'CLOSED', maxvarsseq.nextval), ('PLUSPBILLSTATSO', 'CLOSE', maxvarsseq.nextval),
  ('PLUSPSTREETADDRDET', 'NODETAIL', maxvarsseq.nextval);
