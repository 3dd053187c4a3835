-- Stand-in for the host platform's base schema: its metadata tables (as the project's code and SQL
-- use them), with flags stored as number(1), 1 = yes and 0 = no. Statements end with ';'.
create table maxobject (objectname varchar2(30) not null, classname varchar2(256), description varchar2(100),
  eauditenabled number(1) default 0, eauditfilter varchar2(256), entityname varchar2(30), esigfilter varchar2(256),
  extendsobject varchar2(30), imported number(1) default 0, internal number(1) default 0, isview number(1) default 0,
  mainobject number(1) default 0, maxobjectid number(12) not null, persistent number(1) default 1, servicename varchar2(18),
  siteorgtype varchar2(20), userdefined number(1) default 0);
create table maxobjectcfg as select * from maxobject where 1 = 0;
alter table maxobjectcfg add changed varchar2(1) default 'N';
create table maxtable (tablename varchar2(30) not null, uniquecolumnname varchar2(30), eaudittbname varchar2(30),
  storagepartition varchar2(30), isaudittable number(1) default 0, restoredata number(1) default 0,
  textdirectory varchar2(50), addrowstamp number(1) default 1, contentattribute varchar2(50), languagetable varchar2(30),
  langcolumnname varchar2(50), altixname varchar2(30), trigroot varchar2(9), maxtableid number(12),
  textsearchenabled number(1) default 0);
create table maxtablecfg as select * from maxtable where 1 = 0;
create table maxview (viewname varchar2(30) not null, viewwhere varchar2(4000), viewselect varchar2(4000),
  viewfrom varchar2(4000), automaticallyupdateable number(1) default 0, maxviewid number(12), autoselect number(1) default 0);
create table maxviewcfg as select * from maxview where 1 = 0;
create table maxviewcolumn (viewname varchar2(30) not null, viewcolumnname varchar2(50) not null, samestorageas varchar2(30),
  tablename varchar2(30), tablecolumnname varchar2(50), maxviewcolumnid number(12));
create table maxviewcolumncfg as select * from maxviewcolumn where 1 = 0;
alter table maxviewcolumncfg add changed varchar2(1) default 'N';
create table maxattribute (objectname varchar2(30) not null, attributename varchar2(50) not null, alias varchar2(50),
  attributeno number(12), autokeyname varchar2(40), canautonum number(1) default 0, classname varchar2(256),
  columnname varchar2(50), defaultvalue varchar2(50), domainid varchar2(18), eauditenabled number(1) default 0,
  entityname varchar2(30), esigenabled number(1) default 0, isldowner number(1) default 0, ispositive number(1) default 0,
  length number(12), maxattributeid number(12) not null, maxtype varchar2(8), mlinuse number(1) default 0,
  mlsupported number(1) default 0, mustbe number(1) default 0, persistent number(1) default 1, primarykeycolseq number(12),
  remarks varchar2(4000), required number(1) default 0, restricted number(1) default 0, sameasattribute varchar2(50),
  sameasobject varchar2(30), scale number(12) default 0, searchtype varchar2(10) default 'WILDCARD', title varchar2(80),
  userdefined number(1) default 0, localizable number(1) default 0);
create table maxattributecfg as select * from maxattribute where 1 = 0;
alter table maxattributecfg add changed varchar2(1) default 'N';
create table maxsysindexes (name varchar2(30) not null, tbname varchar2(30) not null, uniquerule varchar2(1),
  clusterrule number(1) default 0, storagepartition varchar2(30), required number(1) default 0,
  changed varchar2(1) default 'N', textsearch number(1) default 0);
create table maxsyskeys (ixname varchar2(30) not null, colname varchar2(50) not null, colseq number(12) not null,
  ordering varchar2(4) default 'ASC', changed varchar2(1) default 'N');
create table maxsequence (tbname varchar2(30) not null, name varchar2(50) not null, maxreserved number(12),
  maxvalue number(12), sequencename varchar2(30));
create table maxvars (varname varchar2(18) not null, varvalue varchar2(512), orgid varchar2(8), siteid varchar2(8),
  maxvarsid number(12));
create table maxvartype (varname varchar2(18) not null, description varchar2(100), vartype varchar2(8),
  maxtype varchar2(8), domainid varchar2(18), defaultvalue varchar2(512), maxvartypeid number(12));
create table maxrelationship (name varchar2(30) not null, parent varchar2(30) not null, child varchar2(30) not null,
  whereclause varchar2(4000), remarks varchar2(4000), cardinality varchar2(4), maxrelationshipid number(12),
  dbjoinrequired number(1) default 0);
create table maxdomain (domainid varchar2(18) not null, description varchar2(100), domaintype varchar2(30),
  maxtype varchar2(8), length number(12), scale number(12), maxdomainid number(12));
create table alndomain (domainid varchar2(18) not null, value varchar2(254) not null, description varchar2(100),
  valueid varchar2(256), orgid varchar2(8), siteid varchar2(8), alndomainid number(12));
create table synonymdomain (domainid varchar2(18) not null, maxvalue varchar2(50) not null, value varchar2(50) not null,
  description varchar2(100), defaults number(1) default 0, orgid varchar2(8), siteid varchar2(8), valueid varchar2(256),
  synonymdomainid number(12));
create table autokey (autokeyname varchar2(40) not null, seed number(12) not null, prefix varchar2(20),
  orgid varchar2(8), siteid varchar2(8), setid varchar2(8), langcode varchar2(4), autokeyid number(12));
create table maxapps (app varchar2(10) not null, description varchar2(100), apptype varchar2(8),
  maintbname varchar2(30), restrictions varchar2(4000), orderby varchar2(254), originalapp varchar2(10), maxappsid number(12));
create table maxmenu (menutype varchar2(10) not null, moduleapp varchar2(10) not null, position number(12),
  subposition number(12), elementtype varchar2(10), keyvalue varchar2(40), headerdescription varchar2(100),
  url varchar2(254), visible number(1) default 1, image varchar2(100), accesskey varchar2(1), tabdisplay varchar2(10),
  maxmenuid number(12));
create table sigoption (app varchar2(10) not null, optionname varchar2(25) not null, description varchar2(100),
  esigenabled number(1) default 0, visible number(1) default 1, alsogrants varchar2(254), alsorevokes varchar2(254),
  prerequisite varchar2(254), langcode varchar2(4), hasld number(1) default 0, sigoptionid number(12));
create table maxgroup (groupname varchar2(30) not null, description varchar2(100), maxgroupid number(12));
create table applicationauth (groupname varchar2(30) not null, app varchar2(10) not null,
  optionname varchar2(25) not null, conditionnum varchar2(18), applicationauthid number(12));
create table maxmodules (module varchar2(10) not null);
create table maxmessages (msggroup varchar2(20) not null, msgkey varchar2(40) not null, value varchar2(4000));
create table appdoctype (app varchar2(10) not null, doctype varchar2(16) not null, appdoctypeid number(12));
create table wfapptoolbar (appname varchar2(10) not null, toolbarlocation varchar2(20), toolbaricon varchar2(100),
  toolbarsequence number(12), processname varchar2(10), objectname varchar2(30), description varchar2(100),
  toolbariconactive varchar2(100), wfapptoolbarid number(12));
create sequence maxobjectseq;
create sequence maxobjectcfgseq;
create sequence maxattributeseq;
create sequence maxattributecfgseq;
create sequence maxviewcolumnseq;
create sequence maxviewcolumncfgseq;
create sequence maxrelationshipseq;
create sequence maxvarsseq;
create sequence alndomainseq;
create sequence synonymdomainseq;
create sequence autokeyseq;
create sequence maxappsseq;
create sequence maxmenuseq;
create sequence sigoptionseq;
create sequence applicationauthseq;
create sequence appdoctypeseq;
create sequence wfapptoolbarseq;
insert into maxvars (varname, varvalue, maxvarsid) values ('MAXUPG', 'V600-05', 1);
create table sctemplate (sctemplateid number(12) not null, description varchar2(100), presentation clob);
create table longdescription (ldkey number(12) not null, ldownertable varchar2(30) not null, ldownercol varchar2(50) not null,
  langcode varchar2(4), ldtext clob, longdescriptionid number(12));
insert into maxobject (objectname, entityname, description, persistent, maxobjectid) values
  ('MAXGROUP', 'MAXGROUP', 'Security groups', 1, maxobjectseq.nextval),
  ('SCTEMPLATE', 'SCTEMPLATE', 'Start center templates', 1, maxobjectseq.nextval),
  ('LONGDESCRIPTION', 'LONGDESCRIPTION', 'Long descriptions', 1, maxobjectseq.nextval);
insert into maxtable (tablename, uniquecolumnname) values ('MAXGROUP', 'MAXGROUPID'),
  ('SCTEMPLATE', 'SCTEMPLATEID'), ('LONGDESCRIPTION', 'LONGDESCRIPTIONID');
insert into maxattribute (objectname, attributename, columnname, entityname, attributeno, maxtype, length, required,
  primarykeycolseq, maxattributeid) values
  ('MAXGROUP', 'GROUPNAME', 'GROUPNAME', 'MAXGROUP', 1, 'UPPER', 30, 1, 1, maxattributeseq.nextval),
  ('MAXGROUP', 'DESCRIPTION', 'DESCRIPTION', 'MAXGROUP', 2, 'ALN', 100, 0, null, maxattributeseq.nextval),
  ('MAXGROUP', 'MAXGROUPID', 'MAXGROUPID', 'MAXGROUP', 3, 'INTEGER', 12, 1, null, maxattributeseq.nextval),
  ('SCTEMPLATE', 'SCTEMPLATEID', 'SCTEMPLATEID', 'SCTEMPLATE', 1, 'INTEGER', 12, 1, 1, maxattributeseq.nextval),
  ('SCTEMPLATE', 'DESCRIPTION', 'DESCRIPTION', 'SCTEMPLATE', 2, 'ALN', 100, 0, null, maxattributeseq.nextval),
  ('SCTEMPLATE', 'PRESENTATION', 'PRESENTATION', 'SCTEMPLATE', 3, 'CLOB', 32000, 0, null, maxattributeseq.nextval),
  ('LONGDESCRIPTION', 'LDKEY', 'LDKEY', 'LONGDESCRIPTION', 1, 'INTEGER', 12, 1, 1, maxattributeseq.nextval),
  ('LONGDESCRIPTION', 'LDOWNERTABLE', 'LDOWNERTABLE', 'LONGDESCRIPTION', 2, 'UPPER', 30, 1, 2, maxattributeseq.nextval),
  ('LONGDESCRIPTION', 'LDOWNERCOL', 'LDOWNERCOL', 'LONGDESCRIPTION', 3, 'UPPER', 50, 1, 3, maxattributeseq.nextval),
  ('LONGDESCRIPTION', 'LANGCODE', 'LANGCODE', 'LONGDESCRIPTION', 4, 'UPPER', 4, 0, null, maxattributeseq.nextval),
  ('LONGDESCRIPTION', 'LDTEXT', 'LDTEXT', 'LONGDESCRIPTION', 5, 'CLOB', 32000, 0, null, maxattributeseq.nextval),
  ('LONGDESCRIPTION', 'LONGDESCRIPTIONID', 'LONGDESCRIPTIONID', 'LONGDESCRIPTION', 6, 'INTEGER', 12, 1, null,
   maxattributeseq.nextval);
insert into maxsequence (tbname, name, maxreserved, sequencename) values ('SCTEMPLATE', 'SCTEMPLATEID', 0, 'SCTEMPLATESEQ'),
  ('MAXGROUP', 'MAXGROUPID', 0, 'MAXGROUPSEQ'), ('LONGDESCRIPTION', 'LONGDESCRIPTIONID', 0, 'LONGDESCRIPTIONSEQ');
create sequence sctemplateseq;
create sequence maxgroupseq;
create sequence longdescriptionseq;
-- Base business tables: only the columns that the upgrade steps' SQL reads or writes (ids where a step
-- only adds columns to the table).
create table organization (orgid varchar2(8) not null, organizationid number(12));
create table site (siteid varchar2(8) not null, orgid varchar2(8), siteuid number(12));
create table sla (slanum varchar2(10) not null, description varchar2(100), slatype varchar2(10), objectname varchar2(30),
  status varchar2(12), statusdate date, startdate date, enddate date, reviewdate date, ranking number(12),
  orgid varchar2(8), siteid varchar2(8), vendor varchar2(12), slacalendar varchar2(8), slashift varchar2(8),
  slaorgid varchar2(8), calccalendar varchar2(8), calcshift varchar2(8), calcorgid varchar2(8),
  createby varchar2(30), createdate date, changeby varchar2(30), changedate date, escalation varchar2(10),
  condition varchar2(4000), slacontact varchar2(30), custvendorcontact varchar2(30), langcode varchar2(4),
  classstructureid varchar2(20), commoditygroup varchar2(8), commodity varchar2(8), hasld number(1) default 0,
  slaid number(12));
create table slaassetloc (slanum varchar2(10) not null, location varchar2(12), assetnum varchar2(12),
  assettype varchar2(16), slaassetlocid number(12));
create table workorder (workorderid number(12), woclass varchar2(16));
create table ticket (ticketuid number(12), class varchar2(16));
create table locations (locationsid number(12));
create table locsystem (locsystemid number(12));
create table person (personuid number(12));
create table classstructure (classstructureuid number(12));
create table escalation (escalationid number(12));
create table labtrans (labtransid number(12));
create table matusetrans (matusetransid number(12));
create table servrectrans (servrectransid number(12));
create table tooltrans (tooltransid number(12));
create table wpitem (wpitemid number(12), linetype varchar2(15));
create table wplabor (wplaborid number(12));
create table wpeditsetting (wpeditsettingid number(12));
create table classspec (classspecid number(12));
create table contractdefault (contractdefaultid number(12));
create table contracttype (contracttypeuid number(12));
create table propertyassoc (propertyassocid number(12));
create table propertydefault (propertydefaultid number(12));
create table worktype (worktypeid number(12));
-- Metadata of the base columns that the steps' sameas columns take their definition from.
insert into maxattribute (objectname, attributename, columnname, entityname, attributeno, maxtype, length, scale,
  maxattributeid) values
  ('CURRENCY', 'CURRENCYCODE', 'CURRENCYCODE', 'CURRENCY', 1, 'UPPER', 8, 0, maxattributeseq.nextval),
  ('EXCHANGE', 'EXCHANGERATE', 'EXCHANGERATE', 'EXCHANGE', 1, 'DECIMAL', 14, 7, maxattributeseq.nextval),
  ('LOCATIONS', 'LOCATION', 'LOCATION', 'LOCATIONS', 1, 'UPPER', 12, 0, maxattributeseq.nextval),
  ('MAXAPPS', 'APP', 'APP', 'MAXAPPS', 1, 'UPPER', 10, 0, maxattributeseq.nextval);
-- Business-object runtime: users and groups, services, numeric value lists, and the value-list and
-- organization tables as objects (so that field classes can check and list their values).
create table maxuser (userid varchar2(30) not null, personid varchar2(30), defsite varchar2(8), status varchar2(20));
create table groupuser (groupname varchar2(30) not null, userid varchar2(30) not null);
create table maxservice (servicename varchar2(18) not null, classname varchar2(256));
create table numericdomain (domainid varchar2(18) not null, value number(15, 4) not null, description varchar2(100),
  orgid varchar2(8), siteid varchar2(8), numericdomainid number(12));
insert into maxservice (servicename, classname) values ('ASSETCATALOG', 'psdi.app.assetcatalog.AssetCatalogService');
insert into maxobject (objectname, classname, entityname, persistent, maxobjectid) values
  ('SYNONYMDOMAIN', 'psdi.mbo.MboSet', 'SYNONYMDOMAIN', 1, maxobjectseq.nextval),
  ('ALNDOMAIN', 'psdi.mbo.MboSet', 'ALNDOMAIN', 1, maxobjectseq.nextval),
  ('NUMERICDOMAIN', 'psdi.mbo.MboSet', 'NUMERICDOMAIN', 1, maxobjectseq.nextval),
  ('ORGANIZATION', 'psdi.mbo.MboSet', 'ORGANIZATION', 1, maxobjectseq.nextval),
  ('SITE', 'psdi.mbo.MboSet', 'SITE', 1, maxobjectseq.nextval);
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, required, maxattributeid) values
  ('SYNONYMDOMAIN', 'DOMAINID', 1, 'UPPER', 18, 0, 1, maxattributeseq.nextval),
  ('SYNONYMDOMAIN', 'MAXVALUE', 2, 'UPPER', 50, 0, 1, maxattributeseq.nextval),
  ('SYNONYMDOMAIN', 'VALUE', 3, 'UPPER', 50, 0, 1, maxattributeseq.nextval),
  ('SYNONYMDOMAIN', 'DESCRIPTION', 4, 'ALN', 100, 0, 0, maxattributeseq.nextval),
  ('SYNONYMDOMAIN', 'DEFAULTS', 5, 'YORN', 1, 0, 0, maxattributeseq.nextval),
  ('ALNDOMAIN', 'DOMAINID', 1, 'UPPER', 18, 0, 1, maxattributeseq.nextval),
  ('ALNDOMAIN', 'VALUE', 2, 'ALN', 254, 0, 1, maxattributeseq.nextval),
  ('ALNDOMAIN', 'DESCRIPTION', 3, 'ALN', 100, 0, 0, maxattributeseq.nextval),
  ('NUMERICDOMAIN', 'DOMAINID', 1, 'UPPER', 18, 0, 1, maxattributeseq.nextval),
  ('NUMERICDOMAIN', 'VALUE', 2, 'DECIMAL', 15, 4, 1, maxattributeseq.nextval),
  ('NUMERICDOMAIN', 'DESCRIPTION', 3, 'ALN', 100, 0, 0, maxattributeseq.nextval),
  ('ORGANIZATION', 'ORGID', 1, 'UPPER', 8, 0, 1, maxattributeseq.nextval),
  ('SITE', 'SITEID', 1, 'UPPER', 8, 0, 1, maxattributeseq.nextval),
  ('SITE', 'ORGID', 2, 'UPPER', 8, 0, 0, maxattributeseq.nextval);
update maxattribute set columnname = attributename, entityname = objectname where columnname is null;
-- Escalation notifications sent (one row for each notification and record).
create table commlog (ownertable varchar2(30), ownerid number(12), sendto varchar2(254), subject varchar2(254),
  message varchar2(4000), createdate date);
