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

-- Job: service level agreements
-- SLA is a view of the service agreements (servicetype SLA); its commitments, KPIs, related SLAs, customers,
-- applies-to locations/assets/conditions/services, the SLA records of tickets and work orders, calendars.
create table pluspservagree (pluspservagreeid number(12) not null, sanum varchar2(20), slanum varchar2(20),
  description varchar2(100), servicetype varchar2(10), slatype varchar2(10), objectname varchar2(30), status varchar2(12),
  statusdate date, startdate date, enddate date, ranking number(12), orgid varchar2(8), vendor varchar2(12),
  calendar varchar2(8), shift varchar2(8), calendarorgid varchar2(8), calccalendar varchar2(8), calcshift varchar2(8),
  calcorgid varchar2(8), escalation varchar2(10), condition varchar2(4000), classstructureid varchar2(20),
  ticketorgid varchar2(8), ticketsiteid varchar2(8), intpriorityeval varchar2(20), intpriorityvalue number(12),
  createby varchar2(30), createdate date, changeby varchar2(30), changedate date);
create table slacommitments (slacommitmentsid number(12) not null, slanum varchar2(20), type varchar2(20),
  value number(15, 2), unitofmeasure varchar2(20), description varchar2(100));
create table slakpi (slakpiid number(12) not null, slanum varchar2(20), kpiname varchar2(20), description varchar2(100));
create table relatedsla (relatedslaid number(12) not null, parentslanum varchar2(20), childslanum varchar2(20));
create table slarecords (slarecordsid number(12) not null, slanum varchar2(20), ownertable varchar2(30),
  ownerid number(12), contactdate date, responsedate date, resolutiondate date, contacttime varchar2(30),
  responsetime varchar2(30), resolutiontime varchar2(30));
create table pluspcustsla (pluspcustslaid number(12) not null, customer varchar2(20), slanum varchar2(20));
create table pluspapplloc (pluspappllocid number(12) not null, ownertable varchar2(30), ownerid varchar2(20),
  orgid varchar2(8), siteid varchar2(8), location varchar2(12), systemid varchar2(8), includechildren number(1) default 0);
create table pluspapplasset (pluspapplassetid number(12) not null, ownertable varchar2(30), ownerid varchar2(20),
  orgid varchar2(8), siteid varchar2(8), assetnum varchar2(12), assettype varchar2(16), includechildren number(1) default 0);
create table pluspapplcond (pluspapplcondid number(12) not null, ownertable varchar2(30), ownerid varchar2(20));
create table pluspapplserv (pluspapplservid number(12) not null, ownertable varchar2(30), ownerid varchar2(20),
  commoditygroup varchar2(8), commodity varchar2(8));
create table calendar (calendarid number(12) not null, calnum varchar2(8), orgid varchar2(8));
create table shift (shiftid number(12) not null, shiftnum varchar2(8), orgid varchar2(8));
create table workperiod (workperiodid number(12) not null, calnum varchar2(8), shiftnum varchar2(8), orgid varchar2(8),
  workdate date, starttime date, endtime date, workhours number(15, 2));
create table asset (assetuid number(12) not null, assetnum varchar2(12), siteid varchar2(8), assettype varchar2(16),
  location varchar2(12), parent varchar2(12));
alter table escalation add (escalation varchar2(10), active number(1) default 0);
alter table ticket add (ticketid varchar2(10), status varchar2(12), description varchar2(100), reportdate date,
  orgid varchar2(8), siteid varchar2(8), pluspcustomer varchar2(20), assetnum varchar2(12), location varchar2(12),
  assetsiteid varchar2(8), targetcontactdate date, targetstart date, targetfinish date, internalpriority number(12),
  classstructureid varchar2(20), commodity varchar2(8), commoditygroup varchar2(8), historyflag number(1) default 0,
  slaapplied number(1) default 0, pluspresponseplan varchar2(20), pluspbillbatch varchar2(20));
alter table workorder add (wonum varchar2(10), status varchar2(12), description varchar2(100), reportdate date,
  orgid varchar2(8), siteid varchar2(8), pluspcustomer varchar2(20), assetnum varchar2(12), location varchar2(12),
  targstartdate date, targcompdate date, wopriority number(12), classstructureid varchar2(20), commodity varchar2(8),
  commoditygroup varchar2(8), istask number(1) default 0, historyflag number(1) default 0, slaapplied number(1) default 0,
  pluspresponseplan varchar2(20), pluspbillbatch varchar2(20), pluspbbstatus varchar2(12), pluspestlabprice number(10, 2),
  pluspestmatprice number(10, 2), pluspestsrvprice number(10, 2), pluspesttoolprice number(10, 2),
  pluspestfeeprice number(10, 2), pluspactlabprice number(10, 2), pluspactmatprice number(10, 2),
  pluspactsrvprice number(10, 2), pluspacttoolprice number(10, 2), pluspactfeeprice number(10, 2),
  plusplabbillpr number(10, 2), pluspmatbillpr number(10, 2), pluspsrvbillpr number(10, 2), plusptoolbillpr number(10, 2),
  pluspfeebillpr number(10, 2));
insert into maxobject (objectname, classname, entityname, extendsobject, isview, mainobject, maxobjectid) values
  ('PLUSPSERVAGREE', 'psdi.plusp.app.pluspserviceagree.PlusPServiceAgreementSet', 'PLUSPSERVAGREE', null, 0, 0, maxobjectseq.nextval),
  ('SLA', 'psdi.plusp.app.sla.PlusPSLASet', 'PLUSPSERVAGREE', 'PLUSPSERVAGREE', 1, 1, maxobjectseq.nextval),
  ('SLACOMMITMENTS', 'psdi.plusp.app.sla.PlusPSLACommitmentsSet', 'SLACOMMITMENTS', null, 0, 0, maxobjectseq.nextval),
  ('SLAKPI', 'psdi.plusp.app.sla.PlusPSLAKPISet', 'SLAKPI', null, 0, 0, maxobjectseq.nextval),
  ('RELATEDSLA', 'psdi.plusp.app.sla.PlusPRelatedSLASet', 'RELATEDSLA', null, 0, 0, maxobjectseq.nextval),
  ('SLARECORDS', 'psdi.plusp.app.sla.PlusPSLARecordsSet', 'SLARECORDS', null, 0, 0, maxobjectseq.nextval),
  ('PLUSPCUSTSLA', 'psdi.plusp.app.pluspcust.PlusPCustSLASet', 'PLUSPCUSTSLA', null, 0, 0, maxobjectseq.nextval),
  ('PLUSPAPPLLOC', 'psdi.plusp.app.pluspserviceagree.PlusPAppliesToLocSet', 'PLUSPAPPLLOC', null, 0, 0, maxobjectseq.nextval),
  ('PLUSPAPPLASSET', 'psdi.plusp.app.pluspserviceagree.PlusPAppliesToAssetSet', 'PLUSPAPPLASSET', null, 0, 0,
   maxobjectseq.nextval),
  ('PLUSPAPPLCOND', 'psdi.plusp.app.pluspserviceagree.PlusPAppliesToCondSet', 'PLUSPAPPLCOND', null, 0, 0, maxobjectseq.nextval),
  ('PLUSPAPPLSERV', 'psdi.plusp.app.pluspserviceagree.PlusPAppliesToServiceSet', 'PLUSPAPPLSERV', null, 0, 0,
   maxobjectseq.nextval),
  ('CALENDAR', 'psdi.mbo.MboSet', 'CALENDAR', null, 0, 0, maxobjectseq.nextval),
  ('SHIFT', 'psdi.mbo.MboSet', 'SHIFT', null, 0, 0, maxobjectseq.nextval),
  ('WORKPERIOD', 'psdi.mbo.MboSet', 'WORKPERIOD', null, 0, 0, maxobjectseq.nextval),
  ('ASSET', 'psdi.mbo.MboSet', 'ASSET', null, 0, 1, maxobjectseq.nextval),
  ('ESCALATION', 'psdi.app.escalation.EscalationSet', 'ESCALATION', null, 0, 1, maxobjectseq.nextval),
  ('TICKET', null, 'TICKET', null, 0, 0, maxobjectseq.nextval),
  ('SR', 'psdi.plusp.app.ticket.PlusPSRSet', 'TICKET', 'TICKET', 1, 1, maxobjectseq.nextval),
  ('WORKORDER', 'psdi.plusp.app.workorder.PlusPWOSet', 'WORKORDER', null, 0, 1, maxobjectseq.nextval);
insert into maxview (viewname, viewwhere, maxviewid) values ('SLA', 'servicetype = ''SLA''', 1),
  ('SR', 'class = ''SR''', 2);
insert into maxtable (tablename, uniquecolumnname) values ('PLUSPSERVAGREE', 'PLUSPSERVAGREEID'),
  ('SLACOMMITMENTS', 'SLACOMMITMENTSID'), ('SLAKPI', 'SLAKPIID'), ('RELATEDSLA', 'RELATEDSLAID'),
  ('SLARECORDS', 'SLARECORDSID'), ('PLUSPCUSTSLA', 'PLUSPCUSTSLAID'), ('PLUSPAPPLLOC', 'PLUSPAPPLLOCID'),
  ('PLUSPAPPLASSET', 'PLUSPAPPLASSETID'), ('PLUSPAPPLCOND', 'PLUSPAPPLCONDID'), ('PLUSPAPPLSERV', 'PLUSPAPPLSERVID'),
  ('CALENDAR', 'CALENDARID'), ('SHIFT', 'SHIFTID'), ('WORKPERIOD', 'WORKPERIODID'), ('ASSET', 'ASSETUID'),
  ('ESCALATION', 'ESCALATIONID'), ('TICKET', 'TICKETUID'), ('WORKORDER', 'WORKORDERID');
-- Attributes: the columns of each table (type from the table), then defaults, field classes and autokeys.
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, maxattributeid)
select o.objectname, c.column_name, c.ordinal_position,
  case when c.data_type like 'CHARACTER%' then 'UPPER' when c.data_type like 'TIMESTAMP%' or c.data_type = 'DATE' then 'DATETIME'
    when c.numeric_scale > 0 then 'DECIMAL' else 'INTEGER' end,
  coalesce(c.character_maximum_length, c.numeric_precision), coalesce(c.numeric_scale, 0), maxattributeseq.nextval
from maxobject o join information_schema.columns c on c.table_name = o.entityname
where o.objectname in ('SLA', 'SLACOMMITMENTS', 'SLAKPI', 'RELATEDSLA', 'SLARECORDS', 'PLUSPCUSTSLA', 'PLUSPAPPLLOC',
  'PLUSPAPPLASSET', 'PLUSPAPPLCOND', 'PLUSPAPPLSERV', 'CALENDAR', 'SHIFT', 'WORKPERIOD', 'ASSET', 'ESCALATION', 'TICKET',
  'SR', 'WORKORDER')
  and not exists (select 1 from maxattribute a where a.objectname = o.objectname and a.attributename = c.column_name);
update maxattribute set maxtype = 'ALN' where attributename in ('DESCRIPTION', 'CONDITION', 'CONTACTTIME', 'RESPONSETIME',
  'RESOLUTIONTIME') and objectname in ('SLA', 'SLACOMMITMENTS', 'SLAKPI', 'SLARECORDS', 'TICKET', 'SR', 'WORKORDER');
update maxattribute set maxtype = 'YORN' where attributename in ('INCLUDECHILDREN', 'ACTIVE', 'HISTORYFLAG', 'SLAAPPLIED', 'ISTASK')
  and objectname in ('PLUSPAPPLLOC', 'PLUSPAPPLASSET', 'ESCALATION', 'TICKET', 'SR', 'WORKORDER');
update maxattribute set defaultvalue = 'DRAFT' where objectname = 'SLA' and attributename = 'STATUS';
update maxattribute set defaultvalue = '&AUTOKEY&', autokeyname = 'SANUM' where objectname = 'SLA' and attributename = 'SANUM';
update maxattribute set defaultvalue = 'SR' where objectname = 'SR' and attributename = 'CLASS';
update maxattribute set defaultvalue = 'NEW' where objectname = 'SR' and attributename = 'STATUS';
update maxattribute set defaultvalue = '&AUTOKEY&', autokeyname = 'TICKETID' where objectname = 'SR' and attributename = 'TICKETID';
update maxattribute set defaultvalue = '&AUTOKEY&', autokeyname = 'WONUM' where objectname = 'WORKORDER' and attributename = 'WONUM';
update maxattribute set classname = 'psdi.plusp.app.sla.PlusPFldCalcOrgId' where objectname = 'SLA' and attributename = 'CALCORGID';
update maxattribute set classname = 'psdi.plusp.app.sla.PlusPFldCalcCalendar' where objectname = 'SLA'
  and attributename = 'CALCCALENDAR';
update maxattribute set classname = 'psdi.plusp.app.sla.PlusPFldCalcShift' where objectname = 'SLA' and attributename = 'CALCSHIFT';
update maxattribute set classname = 'psdi.plusp.app.sla.PlusPFldSLATicketOrgId' where objectname = 'SLA'
  and attributename = 'TICKETORGID';
update maxattribute set classname = 'psdi.plusp.app.sla.PlusPFldSLATicketSiteId' where objectname = 'SLA'
  and attributename = 'TICKETSITEID';
update maxattribute set classname = 'psdi.plusp.app.sla.PlusPFldSLARecordsSlanum' where objectname = 'SLARECORDS'
  and attributename = 'SLANUM';
update maxattribute set classname = 'psdi.plusp.app.sla.PlusPFldRelatedSLAParentSLANum' where objectname = 'RELATEDSLA'
  and attributename = 'PARENTSLANUM';
update maxattribute set classname = 'psdi.plusp.app.sla.PlusPFldRelatedSLAChildSLANum' where objectname = 'RELATEDSLA'
  and attributename = 'CHILDSLANUM';
insert into autokey (autokeyname, seed, prefix, autokeyid) values ('SANUM', 1001, 'SLA', autokeyseq.nextval),
  ('TICKETID', 1001, null, autokeyseq.nextval), ('WONUM', 1001, null, autokeyseq.nextval);
-- Relationships: records of an SLA and of its owner, the SLA's children and what it applies to.
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid) values
  ('SLACOMMITMENTS', 'SLA', 'SLACOMMITMENTS', 'slanum = :sanum', 'Commitments of the SLA', maxrelationshipseq.nextval),
  ('SLAKPI', 'SLA', 'SLAKPI', 'slanum = :sanum', 'KPIs of the SLA', maxrelationshipseq.nextval),
  ('RELATEDSLA', 'SLA', 'RELATEDSLA', 'parentslanum = :sanum', 'SLAs related under this one', maxrelationshipseq.nextval),
  ('PLUSPCUSTSLA', 'SLA', 'PLUSPCUSTSLA', 'slanum = :sanum', 'Customers of the SLA', maxrelationshipseq.nextval),
  ('PLUSPAPPLLOC', 'SLA', 'PLUSPAPPLLOC', 'ownertable = ''SLA'' and ownerid = :sanum', 'Locations it applies to',
   maxrelationshipseq.nextval),
  ('PLUSPAPPLASSET', 'SLA', 'PLUSPAPPLASSET', 'ownertable = ''SLA'' and ownerid = :sanum', 'Assets it applies to',
   maxrelationshipseq.nextval),
  ('PLUSPAPPLCOND', 'SLA', 'PLUSPAPPLCOND', 'ownertable = ''SLA'' and ownerid = :sanum', 'Conditions it applies on',
   maxrelationshipseq.nextval),
  ('PLUSPAPPLSERV', 'SLA', 'PLUSPAPPLSERV', 'ownertable = ''SLA'' and ownerid = :sanum', 'Services it applies to',
   maxrelationshipseq.nextval),
  ('ESCALATION', 'SLA', 'ESCALATION', 'escalation = :escalation', 'Escalation of the SLA', maxrelationshipseq.nextval),
  ('APPLIESASSET', 'PLUSPAPPLASSET', 'ASSET', 'assetnum = :assetnum and siteid = :siteid', 'The asset',
   maxrelationshipseq.nextval),
  ('ASSETCHILDREN', 'ASSET', 'ASSET', 'parent = :assetnum and siteid = :siteid', 'Child assets', maxrelationshipseq.nextval),
  ('SLA', 'SLARECORDS', 'SLA', 'sanum = :slanum', 'The SLA of the record', maxrelationshipseq.nextval),
  ('SLARECORDS', 'SR', 'SLARECORDS', 'ownertable = ''TICKET'' and ownerid = :ticketuid', 'SLAs of the ticket',
   maxrelationshipseq.nextval),
  ('SLARECORDS', 'WORKORDER', 'SLARECORDS', 'ownertable = ''WORKORDER'' and ownerid = :workorderid', 'SLAs of the work order',
   maxrelationshipseq.nextval),
  ('ASSET', 'SR', 'ASSET', 'assetnum = :assetnum and siteid = :assetsiteid', 'Asset of the ticket', maxrelationshipseq.nextval),
  ('ASSET', 'WORKORDER', 'ASSET', 'assetnum = :assetnum and siteid = :siteid', 'Asset of the work order',
   maxrelationshipseq.nextval);
insert into synonymdomain (domainid, maxvalue, value, description, defaults, synonymdomainid) values
  ('SLASTATUS', 'DRAFT', 'DRAFT', 'Draft', 1, synonymdomainseq.nextval),
  ('SLASTATUS', 'ACTIVE', 'ACTIVE', 'Active', 1, synonymdomainseq.nextval),
  ('SLASTATUS', 'INACTIVE', 'INACTIVE', 'Inactive', 1, synonymdomainseq.nextval),
  ('COMMITMENTTYPE', 'CONTACT', 'CONTACT', 'Contact', 1, synonymdomainseq.nextval),
  ('COMMITMENTTYPE', 'RESPONSE', 'RESPONSE', 'Response', 1, synonymdomainseq.nextval),
  ('COMMITMENTTYPE', 'RESOLUTION', 'RESOLUTION', 'Resolution', 1, synonymdomainseq.nextval),
  ('COMMITMENTTYPE', 'OTHER', 'OTHER', 'Other', 1, synonymdomainseq.nextval),
  ('SLACOMMITMENTSUOM', 'MINUTES', 'MINUTES', 'Minutes', 1, synonymdomainseq.nextval),
  ('SLACOMMITMENTSUOM', 'HOURS', 'HOURS', 'Hours', 1, synonymdomainseq.nextval),
  ('SLACOMMITMENTSUOM', 'DAYS', 'DAYS', 'Days', 1, synonymdomainseq.nextval),
  ('WOSTATUS', 'WAPPR', 'WAPPR', 'Waiting on approval', 1, synonymdomainseq.nextval);
insert into maxvartype (varname, description, vartype, maxtype, defaultvalue, maxvartypeid) values
  ('APPLYSINGLESLA', 'Apply only the first SLA found', 'ORG', 'YORN', '0', 1),
  ('USESLARANKING', 'Take the commitments of the best ranked SLA only', 'ORG', 'YORN', '0', 2);
insert into maxvars (varname, varvalue, maxvarsid) values ('APPLYSINGLESLA', '0', maxvarsseq.nextval),
  ('USESLARANKING', '0', maxvarsseq.nextval);
