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

-- Job: locations and service addresses (location, location.virtual, pluspserviceaddress; beans plusploc, pluspsrv)
alter table locations add column if not exists location varchar2(12);
alter table locations add column if not exists description varchar2(100);
alter table locations add column if not exists siteid varchar2(8);
alter table locations add column if not exists orgid varchar2(8);
alter table locations add column if not exists serviceaddresscode varchar2(12);
alter table locsystem add column if not exists systemid varchar2(8);
alter table locsystem add column if not exists description varchar2(100);
alter table locsystem add column if not exists siteid varchar2(8);
alter table locsystem add column if not exists orgid varchar2(8);
alter table locsystem add column if not exists network number(1) default 0;
alter table locsystem add column if not exists primarysystem number(1) default 0;
alter table locsystem add column if not exists pluspaddresssystem number(1) default 0;
create table lochierarchy (location varchar2(12) not null, parent varchar2(12), systemid varchar2(8) not null,
  siteid varchar2(8) not null, orgid varchar2(8), lochierarchyid number(12) not null);
create table pluspcustloc (customer varchar2(20) not null, location varchar2(12) not null, siteid varchar2(8),
  responsible number(1) default 0, pluspcustlocid number(12) not null);
create table pluspservaddr (addresscode varchar2(12) not null, description varchar2(100),
  description_longdescription varchar2(4000), orgid varchar2(8) not null, streetaddress varchar2(254),
  addressline2 varchar2(254), addressline3 varchar2(254), city varchar2(64), regiondistrict varchar2(64),
  county varchar2(64), stateprovince varchar2(64), postalcode varchar2(20), country varchar2(64), geocode varchar2(64),
  timezone varchar2(64), latitude number(10, 6), longitude number(10, 6), referencepoint varchar2(254),
  directions varchar2(254), directions_longdescription varchar2(4000), staddrnumber varchar2(20),
  staddrdirprfx varchar2(20), staddrstreet varchar2(100), staddrsttype varchar2(20), staddrdirsfx varchar2(20),
  staddrunitnum varchar2(20), location varchar2(12), locsiteid varchar2(8), pluspservaddrid number(12) not null,
  constraint pluspservaddr_code unique (orgid, addresscode));
insert into maxobject (objectname, classname, entityname, description, servicename, persistent, mainobject, maxobjectid) values
  ('LOCATIONS', 'psdi.plusp.app.location.PlusPLocationSet', 'LOCATIONS', 'Locations', 'LOCATION', 1, 1, maxobjectseq.nextval),
  ('LOCSYSTEM', 'psdi.plusp.app.location.PlusPLocSystemSet', 'LOCSYSTEM', 'Location systems', 'LOCATION', 1, 0,
   maxobjectseq.nextval),
  ('LOCHIERARCHY', 'psdi.mbo.MboSet', 'LOCHIERARCHY', 'Location hierarchy', 'LOCATION', 1, 0, maxobjectseq.nextval),
  ('PLUSPCUSTLOC', 'psdi.plusp.app.location.PlusPCustLocSet', 'PLUSPCUSTLOC', 'Customers of a location', 'LOCATION', 1, 0,
   maxobjectseq.nextval),
  ('PLUSPSERVADDR', 'psdi.plusp.app.pluspserviceaddress.PlusPServiceAddressSet', 'PLUSPSERVADDR', 'Service addresses',
   'PLUSPSERVADDR', 1, 1, maxobjectseq.nextval),
  ('PLUSPSRVADD', 'psdi.plusp.app.location.virtual.PlusPSrvAddSet', null, 'Service address of a location', 'LOCATION', 0, 0,
   maxobjectseq.nextval),
  ('PLUSPSRVADDSTREET', 'psdi.plusp.app.location.virtual.PlusPSrvAddStreetSet', null, 'Street address details', 'LOCATION',
   0, 0, maxobjectseq.nextval);
insert into maxtable (tablename, uniquecolumnname) values ('LOCATIONS', 'LOCATIONSID'), ('LOCSYSTEM', 'LOCSYSTEMID'),
  ('LOCHIERARCHY', 'LOCHIERARCHYID'), ('PLUSPCUSTLOC', 'PLUSPCUSTLOCID'), ('PLUSPSERVADDR', 'PLUSPSERVADDRID');
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, required, persistent, title, classname,
  defaultvalue, domainid, autokeyname, maxattributeid) values
  ('LOCATIONS', 'DESCRIPTION', 2, 'ALN', 100, 0, 0, 1, 'Description', null, null, null, null, maxattributeseq.nextval),
  ('LOCATIONS', 'SITEID', 3, 'UPPER', 8, 0, 1, 1, 'Site', null, null, null, null, maxattributeseq.nextval),
  ('LOCATIONS', 'ORGID', 4, 'UPPER', 8, 0, 1, 1, 'Organization', null, null, null, null, maxattributeseq.nextval),
  ('LOCATIONS', 'SERVICEADDRESSCODE', 5, 'UPPER', 12, 0, 0, 1, 'Service Address',
   'psdi.plusp.app.location.PlusPFldLocationServiceAddressCode', null, null, null, maxattributeseq.nextval),
  ('LOCATIONS', 'LOCATIONSID', 6, 'BIGINT', 12, 0, 1, 1, 'Locations Id', null, null, null, null, maxattributeseq.nextval),
  ('LOCSYSTEM', 'SYSTEMID', 1, 'UPPER', 8, 0, 1, 1, 'System', null, null, null, null, maxattributeseq.nextval),
  ('LOCSYSTEM', 'DESCRIPTION', 2, 'ALN', 100, 0, 0, 1, 'Description', null, null, null, null, maxattributeseq.nextval),
  ('LOCSYSTEM', 'SITEID', 3, 'UPPER', 8, 0, 1, 1, 'Site', null, null, null, null, maxattributeseq.nextval),
  ('LOCSYSTEM', 'ORGID', 4, 'UPPER', 8, 0, 0, 1, 'Organization', null, null, null, null, maxattributeseq.nextval),
  ('LOCSYSTEM', 'NETWORK', 5, 'YORN', 1, 0, 0, 1, 'Network', null, '0', null, null, maxattributeseq.nextval),
  ('LOCSYSTEM', 'PRIMARYSYSTEM', 6, 'YORN', 1, 0, 0, 1, 'Primary System', null, '0', null, null, maxattributeseq.nextval),
  ('LOCSYSTEM', 'PLUSPADDRESSSYSTEM', 7, 'YORN', 1, 0, 0, 1, 'Address System',
   'psdi.plusp.app.location.PlusPFldLocSystemAddressSystem', '0', null, null, maxattributeseq.nextval),
  ('LOCSYSTEM', 'LOCSYSTEMID', 8, 'BIGINT', 12, 0, 1, 1, 'Location System Id', null, null, null, null, maxattributeseq.nextval),
  ('LOCHIERARCHY', 'LOCATION', 1, 'UPPER', 12, 0, 1, 1, 'Location', null, null, null, null, maxattributeseq.nextval),
  ('LOCHIERARCHY', 'PARENT', 2, 'UPPER', 12, 0, 0, 1, 'Parent', null, null, null, null, maxattributeseq.nextval),
  ('LOCHIERARCHY', 'SYSTEMID', 3, 'UPPER', 8, 0, 1, 1, 'System', null, null, null, null, maxattributeseq.nextval),
  ('LOCHIERARCHY', 'SITEID', 4, 'UPPER', 8, 0, 1, 1, 'Site', null, null, null, null, maxattributeseq.nextval),
  ('LOCHIERARCHY', 'ORGID', 5, 'UPPER', 8, 0, 0, 1, 'Organization', null, null, null, null, maxattributeseq.nextval),
  ('LOCHIERARCHY', 'LOCHIERARCHYID', 6, 'BIGINT', 12, 0, 1, 1, 'Hierarchy Id', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPCUSTLOC', 'CUSTOMER', 1, 'UPPER', 20, 0, 1, 1, 'Customer', 'psdi.plusp.app.pluspcust.PlusPFldCustomer', null, null,
   null, maxattributeseq.nextval),
  ('PLUSPCUSTLOC', 'LOCATION', 2, 'UPPER', 12, 0, 1, 1, 'Location', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPCUSTLOC', 'SITEID', 3, 'UPPER', 8, 0, 0, 1, 'Site', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPCUSTLOC', 'RESPONSIBLE', 4, 'YORN', 1, 0, 0, 1, 'Responsible', 'psdi.plusp.app.location.PlusPFldResponsible', '0',
   null, null, maxattributeseq.nextval),
  ('PLUSPCUSTLOC', 'PLUSPCUSTLOCID', 5, 'BIGINT', 12, 0, 1, 1, 'Customer Location Id', null, null, null, null,
   maxattributeseq.nextval);
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, required, persistent, title, classname,
  defaultvalue, domainid, autokeyname, maxattributeid) values
  ('PLUSPSERVADDR', 'ADDRESSCODE', 1, 'UPPER', 12, 0, 1, 1, 'Address Code', null, null, null, 'ADDRESSCODE',
   maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'DESCRIPTION', 2, 'ALN', 100, 0, 0, 1, 'Description', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'DESCRIPTION_LONGDESCRIPTION', 3, 'ALN', 4000, 0, 0, 1, 'Details', null, null, null, null,
   maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'ORGID', 4, 'UPPER', 8, 0, 1, 1, 'Organization', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'STREETADDRESS', 5, 'ALN', 254, 0, 0, 1, 'Street Address', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'ADDRESSLINE2', 6, 'ALN', 254, 0, 0, 1, 'Address Line 2', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'ADDRESSLINE3', 7, 'ALN', 254, 0, 0, 1, 'Address Line 3', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'CITY', 8, 'ALN', 64, 0, 0, 1, 'City', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'REGIONDISTRICT', 9, 'ALN', 64, 0, 0, 1, 'Region', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'COUNTY', 10, 'ALN', 64, 0, 0, 1, 'County', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'STATEPROVINCE', 11, 'UPPER', 64, 0, 0, 1, 'State/Province',
   'psdi.plusp.app.pluspserviceaddress.PlusPFldStateProvince', null, 'PLUSPSTATEPROVINCE', null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'POSTALCODE', 12, 'UPPER', 20, 0, 0, 1, 'Postal Code', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'COUNTRY', 13, 'UPPER', 64, 0, 0, 1, 'Country', 'psdi.plusp.app.pluspserviceaddress.PlusPFldCountry',
   null, 'PLUSPCOUNTRYCODES', null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'GEOCODE', 14, 'ALN', 64, 0, 0, 1, 'Geo Code', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'TIMEZONE', 15, 'ALN', 64, 0, 0, 1, 'Time Zone', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'LATITUDE', 16, 'DECIMAL', 10, 6, 0, 1, 'Latitude', 'psdi.plusp.app.pluspserviceaddress.PlusPFldLatitude',
   null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'LONGITUDE', 17, 'DECIMAL', 10, 6, 0, 1, 'Longitude',
   'psdi.plusp.app.pluspserviceaddress.PlusPFldLongitude', null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'REFERENCEPOINT', 18, 'ALN', 254, 0, 0, 1, 'Reference Point', null, null, null, null,
   maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'DIRECTIONS', 19, 'ALN', 254, 0, 0, 1, 'Directions', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'DIRECTIONS_LONGDESCRIPTION', 20, 'ALN', 4000, 0, 0, 1, 'Directions Details', null, null, null, null,
   maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'STADDRNUMBER', 21, 'ALN', 20, 0, 0, 1, 'Street Number', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'STADDRDIRPRFX', 22, 'ALN', 20, 0, 0, 1, 'Direction Prefix', null, null, null, null,
   maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'STADDRSTREET', 23, 'ALN', 100, 0, 0, 1, 'Street', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'STADDRSTTYPE', 24, 'ALN', 20, 0, 0, 1, 'Street Type', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'STADDRDIRSFX', 25, 'ALN', 20, 0, 0, 1, 'Direction Suffix', null, null, null, null,
   maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'STADDRUNITNUM', 26, 'ALN', 20, 0, 0, 1, 'Unit', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'LOCATION', 27, 'UPPER', 12, 0, 0, 1, 'Location',
   'psdi.plusp.app.pluspserviceaddress.PlusPFldPlusPServAddrLocation', null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'LOCSITEID', 28, 'UPPER', 8, 0, 0, 1, 'Location Site', null, null, null, null, maxattributeseq.nextval),
  ('PLUSPSERVADDR', 'PLUSPSERVADDRID', 29, 'BIGINT', 12, 0, 1, 1, 'Service Address Id', null, null, null, null,
   maxattributeseq.nextval),
  ('PLUSPSRVADD', 'ADDRESSFROMLOC', 30, 'UPPER', 12, 0, 0, 0, 'Address From Location', null, null, null, null,
   maxattributeseq.nextval),
  ('PLUSPSRVADD', 'ANCESTORSADDRESS', 31, 'UPPER', 12, 0, 0, 0, 'Ancestor''s Address', null, null, null, null,
   maxattributeseq.nextval);
-- The service address of a location and the street details dialog hold the service address fields in memory.
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, required, persistent, title, classname,
  maxattributeid)
  select 'PLUSPSRVADD', attributename, attributeno, maxtype, length, scale, 0, 0, title,
    case attributename when 'ADDRESSCODE' then 'psdi.plusp.app.location.virtual.PlusPFldSrvAddAddressCode' end,
    maxattributeseq.nextval from maxattribute
  where objectname = 'PLUSPSERVADDR' and attributename not in ('LOCATION', 'LOCSITEID', 'PLUSPSERVADDRID');
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, required, persistent, title, classname,
  maxattributeid)
  select 'PLUSPSRVADDSTREET', attributename, attributeno, maxtype, length, scale, 0, 0, title,
    case attributename when 'ADDRESSCODE' then 'psdi.plusp.app.location.virtual.PlusPFldSrvAddStreetAddressCode' end,
    maxattributeseq.nextval from maxattribute
  where objectname = 'PLUSPSERVADDR' and (attributename like 'STADDR%'
    or attributename in ('ADDRESSCODE', 'DESCRIPTION', 'DESCRIPTION_LONGDESCRIPTION', 'ORGID', 'STREETADDRESS'));
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid) values
  ('PLUSPSRVADD', 'LOCATIONS', 'PLUSPSRVADD', 'orgid = :orgid', 'Service address shown on the location',
   maxrelationshipseq.nextval),
  ('PLUSPNEWSRVADD', 'LOCATIONS', 'PLUSPSRVADDSTREET', 'orgid = :orgid', 'New service address dialog',
   maxrelationshipseq.nextval),
  ('PLUSPSRVADDSTREET', 'LOCATIONS', 'PLUSPSRVADDSTREET', 'orgid = :orgid', 'Street details dialog',
   maxrelationshipseq.nextval),
  ('PLUSPSERVADDR', 'LOCATIONS', 'PLUSPSERVADDR', 'orgid = :orgid and addresscode = :serviceaddresscode',
   'Service address of the location', maxrelationshipseq.nextval),
  ('LOCSYSTEMS_FOR_LOCATION', 'LOCATIONS', 'LOCSYSTEM',
   'siteid = :siteid and systemid in (select systemid from lochierarchy where location = :location and siteid = :siteid)',
   'Systems the location is in', maxrelationshipseq.nextval),
  ('PLUSPCUSTLOC', 'LOCATIONS', 'PLUSPCUSTLOC', 'location = :location and siteid = :siteid', 'Customers of the location',
   maxrelationshipseq.nextval),
  ('PRIMARYSYSTEM', 'SITE', 'LOCSYSTEM', 'siteid = :siteid and primarysystem = :yes', 'Primary system of the site',
   maxrelationshipseq.nextval),
  ('PLUSPSERVADDR', 'PLUSPSRVADD', 'PLUSPSERVADDR', 'orgid = :orgid and addresscode = :addresscode',
   'Service address of the code shown', maxrelationshipseq.nextval),
  ('PLUSPSERVADDR', 'PLUSPSRVADDSTREET', 'PLUSPSERVADDR', 'orgid = :orgid', 'Service addresses of the organization',
   maxrelationshipseq.nextval),
  ('PLUSPLOCATIONS', 'PLUSPSERVADDR', 'LOCATIONS', 'orgid = :orgid and serviceaddresscode = :addresscode',
   'Locations at the address', maxrelationshipseq.nextval),
  ('PLUSPSRVADDSTREET', 'PLUSPSERVADDR', 'PLUSPSRVADDSTREET', 'orgid = :orgid', 'Street details dialog',
   maxrelationshipseq.nextval),
  ('SRVADDRCOUNTRY', 'PLUSPSERVADDR', 'ALNDOMAIN', 'domainid = ''PLUSPCOUNTRYCODES'' and value = :country', 'Country',
   maxrelationshipseq.nextval),
  ('SRVADDRSTATE', 'PLUSPSERVADDR', 'ALNDOMAIN', 'domainid = ''PLUSPSTATEPROVINCE'' and value = :stateprovince',
   'State or province', maxrelationshipseq.nextval),
  ('PLUSPCUST', 'PLUSPCUSTLOC', 'PLUSPCUSTOMER', 'customer = :customer', 'Customer', maxrelationshipseq.nextval),
  ('PLUSPCUSTLOC', 'PLUSPCUSTOMER', 'PLUSPCUSTLOC', 'customer = :customer', 'Locations of the customer',
   maxrelationshipseq.nextval);
insert into maxdomain (domainid, description, domaintype, maxtype, length, maxdomainid) values
  ('PLUSPCOUNTRYCODES', 'Country codes', 'ALN', 'UPPER', 64, 1301),
  ('PLUSPSTATEPROVINCE', 'States and provinces', 'ALN', 'UPPER', 64, 1302);
insert into alndomain (domainid, value, description, alndomainid) values
  ('PLUSPCOUNTRYCODES', 'US', 'United States', alndomainseq.nextval),
  ('PLUSPCOUNTRYCODES', 'CA', 'Canada', alndomainseq.nextval),
  ('PLUSPSTATEPROVINCE', 'NY', 'New York', alndomainseq.nextval),
  ('PLUSPSTATEPROVINCE', 'ON', 'Ontario', alndomainseq.nextval);
insert into autokey (autokeyname, seed, autokeyid) values ('ADDRESSCODE', 1001, autokeyseq.nextval);
insert into maxvartype (varname, description, vartype, maxtype, defaultvalue, maxvartypeid) values
  ('PLUSPSTREETADDRDET', 'Street address details: NODETAIL or REQUIRED', 'ORG', 'UPPER', 'NODETAIL', 1301);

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
alter table escalation add column if not exists escalation varchar2(10);
alter table escalation add column if not exists active number(1) default 0;
alter table ticket add column if not exists ticketid varchar2(10);
alter table ticket add column if not exists status varchar2(12);
alter table ticket add column if not exists description varchar2(100);
alter table ticket add column if not exists reportdate date;
alter table ticket add column if not exists orgid varchar2(8);
alter table ticket add column if not exists siteid varchar2(8);
alter table ticket add column if not exists pluspcustomer varchar2(20);
alter table ticket add column if not exists assetnum varchar2(12);
alter table ticket add column if not exists location varchar2(12);
alter table ticket add column if not exists assetsiteid varchar2(8);
alter table ticket add column if not exists targetcontactdate date;
alter table ticket add column if not exists targetstart date;
alter table ticket add column if not exists targetfinish date;
alter table ticket add column if not exists internalpriority number(12);
alter table ticket add column if not exists classstructureid varchar2(20);
alter table ticket add column if not exists commodity varchar2(8);
alter table ticket add column if not exists commoditygroup varchar2(8);
alter table ticket add column if not exists historyflag number(1) default 0;
alter table ticket add column if not exists slaapplied number(1) default 0;
alter table ticket add column if not exists pluspresponseplan varchar2(20);
alter table ticket add column if not exists pluspbillbatch varchar2(20);
alter table workorder add column if not exists wonum varchar2(10);
alter table workorder add column if not exists status varchar2(12);
alter table workorder add column if not exists description varchar2(100);
alter table workorder add column if not exists reportdate date;
alter table workorder add column if not exists orgid varchar2(8);
alter table workorder add column if not exists siteid varchar2(8);
alter table workorder add column if not exists pluspcustomer varchar2(20);
alter table workorder add column if not exists assetnum varchar2(12);
alter table workorder add column if not exists location varchar2(12);
alter table workorder add column if not exists targstartdate date;
alter table workorder add column if not exists targcompdate date;
alter table workorder add column if not exists wopriority number(12);
alter table workorder add column if not exists classstructureid varchar2(20);
alter table workorder add column if not exists commodity varchar2(8);
alter table workorder add column if not exists commoditygroup varchar2(8);
alter table workorder add column if not exists istask number(1) default 0;
alter table workorder add column if not exists historyflag number(1) default 0;
alter table workorder add column if not exists slaapplied number(1) default 0;
alter table workorder add column if not exists pluspresponseplan varchar2(20);
alter table workorder add column if not exists pluspbillbatch varchar2(20);
alter table workorder add column if not exists pluspbbstatus varchar2(12);
alter table workorder add column if not exists pluspestlabprice number(10, 2);
alter table workorder add column if not exists pluspestmatprice number(10, 2);
alter table workorder add column if not exists pluspestsrvprice number(10, 2);
alter table workorder add column if not exists pluspesttoolprice number(10, 2);
alter table workorder add column if not exists pluspestfeeprice number(10, 2);
alter table workorder add column if not exists pluspactlabprice number(10, 2);
alter table workorder add column if not exists pluspactmatprice number(10, 2);
alter table workorder add column if not exists pluspactsrvprice number(10, 2);
alter table workorder add column if not exists pluspacttoolprice number(10, 2);
alter table workorder add column if not exists pluspactfeeprice number(10, 2);
alter table workorder add column if not exists plusplabbillpr number(10, 2);
alter table workorder add column if not exists pluspmatbillpr number(10, 2);
alter table workorder add column if not exists pluspsrvbillpr number(10, 2);
alter table workorder add column if not exists plusptoolbillpr number(10, 2);
alter table workorder add column if not exists pluspfeebillpr number(10, 2);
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
  ('ASSET', 'psdi.app.asset.AssetSet', 'ASSET', null, 0, 1, maxobjectseq.nextval),
  ('ESCALATION', 'psdi.plusp.app.escalation.PlusPEscalationSet', 'ESCALATION', null, 0, 1, maxobjectseq.nextval),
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
update maxattribute set primarykeycolseq = 1 where objectname = 'SLA' and attributename = 'SANUM';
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
-- The internal priority and number rules of an SLA, the priority list of tickets that the priority rule reads, the SLA's
-- asset/location lines (the base table slaassetloc, keyed by the SLA number) and its change-status dialog.
update maxattribute set classname = 'psdi.plusp.app.common.PlusPFldInternalPriority' where objectname = 'SLA'
  and attributename = 'INTPRIORITYVALUE';
update maxattribute set classname = 'psdi.plusp.app.common.PlusPFldSLANum' where objectname = 'SLA' and attributename = 'SLANUM';
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, persistent, classname, domainid, maxattributeid)
select o, 'INTERNALPRIORITY', 100, 'INTEGER', 12, 1, 'psdi.mbo.NumericDomain', 'TICKETPRIORITY', maxattributeseq.nextval
from (values ('SR'), ('INCIDENT'), ('PROBLEM')) v(o);
insert into numericdomain (domainid, value, description, numericdomainid) values ('TICKETPRIORITY', 1, 'Urgent', 1),
  ('TICKETPRIORITY', 2, 'High', 2), ('TICKETPRIORITY', 3, 'Medium', 3), ('TICKETPRIORITY', 4, 'Low', 4),
  ('TICKETPRIORITY', 5, 'Planning', 5);
alter table slaassetloc alter column slanum set data type varchar2(20);
insert into maxobject (objectname, classname, entityname, persistent, maxobjectid) values
  ('SLAASSETLOC', 'psdi.plusp.app.sla.PlusPSLAAssetLocSet', 'SLAASSETLOC', 1, maxobjectseq.nextval),
  ('SLACHANGESTATUS', 'psdi.plusp.app.sla.virtual.PlusPSLAChangeStatusSet', null, 0, maxobjectseq.nextval);
insert into maxtable (tablename, uniquecolumnname) values ('SLAASSETLOC', 'SLAASSETLOCID');
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, maxattributeid)
select 'SLAASSETLOC', column_name, ordinal_position, case when data_type like 'CHARACTER%' then 'UPPER' else 'INTEGER' end,
  coalesce(character_maximum_length, numeric_precision), maxattributeseq.nextval
from information_schema.columns where table_name = 'SLAASSETLOC';
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, persistent, classname, domainid, maxattributeid)
values ('SLACHANGESTATUS', 'STATUS', 1, 'UPPER', 12, 0, 'psdi.mbo.SynonymDomain', 'SLASTATUS', maxattributeseq.nextval),
  ('SLACHANGESTATUS', 'CHANGEDATE', 2, 'DATETIME', 0, 0, null, null, maxattributeseq.nextval),
  ('SLACHANGESTATUS', 'MEMO', 3, 'ALN', 50, 0, null, null, maxattributeseq.nextval);
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid) values
  ('SLAASSETLOCASSET', 'SLA', 'SLAASSETLOC', 'slanum = :sanum and assetnum is not null', 'Assets of the SLA',
   maxrelationshipseq.nextval),
  ('SLAASSETLOCLOCATION', 'SLA', 'SLAASSETLOC', 'slanum = :sanum and location is not null', 'Locations of the SLA',
   maxrelationshipseq.nextval),
  ('SLAASSETLOCTYPE', 'SLA', 'SLAASSETLOC', 'slanum = :sanum and assettype is not null', 'Asset types of the SLA',
   maxrelationshipseq.nextval),
  ('SLACHANGESTATUS', 'SLA', 'SLACHANGESTATUS', '', 'Change status dialog', maxrelationshipseq.nextval),
  ('CLASSSTRUCTURE', 'SLA', 'CLASSSTRUCTURE', 'classstructureid = :classstructureid', 'Classification of the SLA',
   maxrelationshipseq.nextval);
-- The SLA's links to contracts (the contract applications are the platform's).
create table slacontract (slacontractid number(12) not null, slanum varchar2(20), contractnum varchar2(8),
  orgid varchar2(8));
insert into maxobject (objectname, classname, entityname, persistent, maxobjectid) values
  ('SLACONTRACT', 'psdi.plusp.app.sla.PlusPSLAContractSet', 'SLACONTRACT', 1, maxobjectseq.nextval);
insert into maxtable (tablename, uniquecolumnname) values ('SLACONTRACT', 'SLACONTRACTID');
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, classname, maxattributeid)
select 'SLACONTRACT', column_name, ordinal_position, case when data_type like 'CHARACTER%' then 'UPPER' else 'INTEGER' end,
  coalesce(character_maximum_length, numeric_precision), case column_name when 'SLANUM'
  then 'psdi.plusp.app.sla.PlusPFldSLAContractSLANum' end, maxattributeseq.nextval
from information_schema.columns where table_name = 'SLACONTRACT';
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid) values
  ('SLACONTRACT', 'SLA', 'SLACONTRACT', 'slanum = :sanum', 'Contracts of the SLA', maxrelationshipseq.nextval);
-- Incidents and problems take SLAs as service requests do.
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid) values
  ('SLARECORDS', 'INCIDENT', 'SLARECORDS', 'ownertable = ''TICKET'' and ownerid = :ticketuid', 'SLAs of the ticket',
   maxrelationshipseq.nextval),
  ('SLARECORDS', 'PROBLEM', 'SLARECORDS', 'ownertable = ''TICKET'' and ownerid = :ticketuid', 'SLAs of the ticket',
   maxrelationshipseq.nextval),
  ('ASSET', 'INCIDENT', 'ASSET', 'assetnum = :assetnum and siteid = :assetsiteid', 'Asset of the ticket', maxrelationshipseq.nextval),
  ('ASSET', 'PROBLEM', 'ASSET', 'assetnum = :assetnum and siteid = :assetsiteid', 'Asset of the ticket', maxrelationshipseq.nextval);

-- Job: customers
-- Addresses of the customer (business and bill-to), the two address-copy check boxes (kept in memory only),
-- contacts, the customer log, associated SLAs and response plans, and the change-status dialog object.
alter table pluspcustomer add column if not exists streetaddress varchar2(100);
alter table pluspcustomer add column if not exists addressline2 varchar2(100);
alter table pluspcustomer add column if not exists city varchar2(36);
alter table pluspcustomer add column if not exists region varchar2(36);
alter table pluspcustomer add column if not exists stateprov varchar2(36);
alter table pluspcustomer add column if not exists postalcode varchar2(12);
alter table pluspcustomer add column if not exists country varchar2(36);
alter table pluspcustomer add column if not exists county varchar2(36);
alter table pluspcustomer add column if not exists billtostreetadd varchar2(100);
alter table pluspcustomer add column if not exists billtoaddressline2 varchar2(100);
alter table pluspcustomer add column if not exists billtocity varchar2(36);
alter table pluspcustomer add column if not exists billtoregion varchar2(36);
alter table pluspcustomer add column if not exists billtostateprov varchar2(36);
alter table pluspcustomer add column if not exists billtopostalcode varchar2(12);
alter table pluspcustomer add column if not exists billtocountry varchar2(36);
alter table pluspcustomer add column if not exists billtocounty varchar2(36);
alter table pluspcustomer add column if not exists taxexemptcode varchar2(20);
alter table pluspcustomer add column if not exists taxexemptnum varchar2(20);
create table pluspcustcontact (customer varchar2(20) not null, personid varchar2(30), pluspcustcontactid number(12) not null);
create table pluspcustomerlog (customer varchar2(20) not null, recordtype varchar2(20), recordkey varchar2(20),
  type varchar2(20), description varchar2(100), contact varchar2(62), createby varchar2(30), createdate date,
  modifyby varchar2(30), modifydate date, pluspcustomerlogid number(12) not null);
-- table pluspcustsla: defined above
create table pluspcustrp (customer varchar2(20) not null, responseplan varchar2(20) not null, pluspcustrpid number(12) not null);
alter table pluspcustomerlog add column if not exists langcode varchar2(4);
create table language (maxlangcode varchar2(4) not null, languageid number(12) not null);
insert into language (maxlangcode, languageid) values ('EN', 1);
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
   0, maxobjectseq.nextval),
  ('LANGUAGE', 'psdi.mbo.MboSet', 'LANGUAGE', 'Languages', null, 1, 0, maxobjectseq.nextval);
insert into maxtable (tablename, uniquecolumnname) values ('PLUSPCUSTCONTACT', 'PLUSPCUSTCONTACTID'),
  ('PLUSPCUSTOMERLOG', 'PLUSPCUSTOMERLOGID'), ('PLUSPCUSTSLA', 'PLUSPCUSTSLAID'), ('PLUSPCUSTRP', 'PLUSPCUSTRPID'),
  ('LANGUAGE', 'LANGUAGEID');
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
  ('PLUSPCUSTOMERLOG', 'LANGCODE', 12, 'UPPER', 4, 0, 1, 'psdi.plusp.app.pluspcust.PlusPFldCustomerLanguageCode',
   maxattributeseq.nextval),
  ('LANGUAGE', 'MAXLANGCODE', 1, 'UPPER', 4, 1, 1, null, maxattributeseq.nextval),
  ('LANGUAGE', 'LANGUAGEID', 2, 'BIGINT', 12, 1, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTSLA', 'CUSTOMER', 1, 'UPPER', 20, 1, 1, 'psdi.plusp.app.pluspcust.PlusPFldCustSLACustomer', maxattributeseq.nextval),
  ('PLUSPCUSTSLA', 'SLANUM', 2, 'UPPER', 20, 1, 1, 'psdi.plusp.app.pluspcust.PlusPFldSLANum', maxattributeseq.nextval),
  ('PLUSPCUSTSLA', 'PLUSPCUSTSLAID', 3, 'BIGINT', 12, 1, 1, null, maxattributeseq.nextval),
  ('PLUSPCUSTRP', 'CUSTOMER', 1, 'UPPER', 20, 1, 1, 'psdi.plusp.app.pluspcust.PlusPFldCustRPCustomer', maxattributeseq.nextval),
  ('PLUSPCUSTRP', 'RESPONSEPLAN', 2, 'UPPER', 20, 1, 1, 'psdi.plusp.app.pluspcust.PlusPFldResponsePlan', maxattributeseq.nextval),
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
  ('PERSON', 'PLUSPCUSTCONTACT', 'PERSON', 'personid = :personid', 'The contact person', maxrelationshipseq.nextval),
  ('PHONE', 'PLUSPCUSTCONTACT', 'PHONE', 'personid = :personid', 'Phones of the contact person', maxrelationshipseq.nextval),
  ('EMAIL', 'PLUSPCUSTCONTACT', 'EMAIL', 'personid = :personid', 'E-mails of the contact person', maxrelationshipseq.nextval);
-- Words of the list of records that still refer to a customer (canDelete)
insert into maxmessages (msggroup, msgkey, value) values ('pluspservprov', 'agreement', 'customer agreements'),
  ('pluspservprov', 'WO', 'work orders'), ('pluspservprov', 'salesorder', 'sales orders'),
  ('pluspservprov', 'location', 'locations'), ('pluspservprov', 'tickets', 'tickets'), ('pluspservprov', 'sla', 'SLAs'),
  ('pluspservprov', 'person', 'people'), ('pluspservprov', 'classification', 'classifications'),
  ('pluspservprov', 'responseplan', 'response plans'), ('pluspcust', 'sep', 'and');

-- Job: customer agreements and price schedules (pluspcustagree)
-- Agreements and their revisions (key agreement, revisionnum, orgid), status history and terms; price schedules
-- in the service-agreement table with their markup and rate lines; the dialogs' in-memory objects.
create table pluspagreement (agreement varchar2(20) not null, revisionnum number(12) not null, orgid varchar2(8) not null,
  description varchar2(100), description_longdescription varchar2(4000), revisioncomments varchar2(254),
  revisioncomments_longdescription varchar2(4000), customer varchar2(20), customerporef varchar2(25), status varchar2(12),
  statusdate date, startdate date, enddate date, renewaldate date, changedby varchar2(30), changeddate date,
  pretaxtotal number(10,2), revpretaxtotal number(10,2), totaltax number(10,2), totalbilled number(10,2),
  endbillcycle number(1), billendday number(12), pluspagreementid number(12) not null);
create table pluspagmtstatus (agreement varchar2(20) not null, revisionnum number(12), orgid varchar2(8), status varchar2(12),
  statusdate date, memo varchar2(254), changeby varchar2(30), changedate date, pluspagmtstatusid number(12) not null);
create table pluspagreeterms (agreement varchar2(20), revisionnum number(12), orgid varchar2(8), seqnum number(12),
  termid varchar2(20), description varchar2(254), description_longdescription varchar2(4000), sendtocustomer number(1),
  pluspagreetermsid number(12) not null);
alter table pluspservagree add column if not exists sanum_ps varchar2(20);
alter table pluspservagree add column if not exists priceschedule varchar2(20);
alter table pluspservagree add column if not exists agreement varchar2(20);
alter table pluspservagree add column if not exists revisionnum number(12);
alter table pluspservagree add column if not exists customer varchar2(20);
alter table pluspservagree add column if not exists nochargelabor number(1);
alter table pluspservagree add column if not exists nochargematerial number(1);
alter table pluspservagree add column if not exists nochargeservice number(1);
alter table pluspservagree add column if not exists nochargetool number(1);
alter table pluspservagree add column if not exists muinternallabor number(10,2);
alter table pluspservagree add column if not exists muexternallabor number(10,2);
alter table pluspservagree add column if not exists mumaterials number(10,2);
alter table pluspservagree add column if not exists mumaterialsns number(10,2);
alter table pluspservagree add column if not exists mutools number(10,2);
alter table pluspservagree add column if not exists muservices number(10,2);
alter table pluspservagree add column if not exists fixedamount number(10,2);
alter table pluspservagree add column if not exists pretaxtotal number(10,2);
alter table pluspservagree add column if not exists totaltax number(10,2);
alter table pluspservagree add column if not exists totalbilled number(10,2);
create table pluspscraftmu (sanum varchar2(20), schedule varchar2(20), agreement varchar2(20), revisionnum number(12),
  orgid varchar2(8), craft varchar2(8), skilllevel varchar2(15), internal number(1), extlabor number(1),
  vendor varchar2(12), markup number(10,2), pluspscraftmuid number(12) not null);
create table pluspscraftpric (sanum varchar2(20), priceschedule varchar2(20), agreement varchar2(20),
  revisionnum number(12), orgid varchar2(8), craft varchar2(8), skilllevel varchar2(15), internal number(1),
  extlabor number(1), vendor varchar2(12), rate number(10,2), pluspscraftpricid number(12) not null);
create table pluspsmatmu (sanum varchar2(20), schedule varchar2(20), agreement varchar2(20), revisionnum number(12),
  orgid varchar2(8), commoditygroup varchar2(8), commodity varchar2(8), markup number(10,2), pluspsmatmuid number(12) not null);
create table pluspstoolsmu (sanum varchar2(20), schedule varchar2(20), agreement varchar2(20), revisionnum number(12),
  orgid varchar2(8), commoditygroup varchar2(8), commodity varchar2(8), markup number(10,2),
  pluspstoolsmuid number(12) not null);
alter table pluspstoolsmu add column if not exists tool varchar2(30);
create table pluspsservmu (sanum varchar2(20), schedule varchar2(20), agreement varchar2(20), revisionnum number(12),
  orgid varchar2(8), servicegroup varchar2(8), service varchar2(8), markup number(10,2), pluspsservmuid number(12) not null);
create table pluspsassetmgt (sanum varchar2(20), priceschedule varchar2(20), agreement varchar2(20),
  revisionnum number(12), orgid varchar2(8), pluspsassetmgtid number(12) not null);
create table pluspsassetuse (sanum varchar2(20), priceschedule varchar2(20), agreement varchar2(20),
  revisionnum number(12), orgid varchar2(8), pluspsassetuseid number(12) not null);
create table pluspsassetperf (sanum varchar2(20), priceschedule varchar2(20), agreement varchar2(20),
  revisionnum number(12), orgid varchar2(8), pluspsassetperfid number(12) not null);
alter table pluspagreement add column if not exists currencycode varchar2(8);
alter table pluspsassetmgt add column if not exists fixedprice number(10,2);
alter table pluspsassetmgt add column if not exists transtype varchar2(20);
alter table pluspsassetuse add column if not exists fixedprice number(10,2);
alter table pluspsassetuse add column if not exists transtype varchar2(20);
alter table pluspsassetmgt add column if not exists classstructureid varchar2(20);
alter table pluspsassetmgt add column if not exists rangefrom number(10,2);
alter table pluspsassetmgt add column if not exists rangeto number(10,2);
alter table pluspsassetmgt add column if not exists unitprice number(10,2);
alter table pluspsassetuse add column if not exists metername varchar2(10);
alter table pluspsassetuse add column if not exists rangefrom number(10,2);
alter table pluspsassetuse add column if not exists rangeto number(10,2);
alter table pluspsassetuse add column if not exists unitprice number(10,2);
alter table pluspsassetperf add column if not exists kpiname varchar2(20);
alter table pluspsassetperf add column if not exists description varchar2(100);
alter table pluspsassetperf add column if not exists targetprice number(10,2);
alter table pluspsassetperf add column if not exists cautionprice number(10,2);
alter table pluspsassetperf add column if not exists alertprice number(10,2);
create table if not exists term (termid varchar2(20), orgid varchar2(8), description varchar2(254),
  description_longdescription varchar2(4000), canedit number(1), termuid number(12) not null);
create table if not exists craft (craft varchar2(8), orgid varchar2(8), craftid number(12) not null);
create table if not exists craftskill (craft varchar2(8), skilllevel varchar2(15), orgid varchar2(8), craftskillid number(12) not null);
create table if not exists currency (currencycode varchar2(8), active number(1), currencyid number(12) not null);
alter table pluspapplcond add column if not exists linenum number(12);
alter table pluspapplcond add column if not exists groupnum number(12);
alter table pluspapplcond add column if not exists subgroupnum number(1);
-- table pluspapplserv: defined above
-- table pluspapplasset: defined above
-- table pluspapplloc: defined above
insert into maxobject (objectname, classname, entityname, extendsobject, description, servicename, persistent, mainobject,
  maxobjectid) values
  ('PLUSPAGREEMENT', 'psdi.plusp.app.pluspcustagree.PlusPAgreementSet', 'PLUSPAGREEMENT', null, 'Customer agreements',
   'PLUSPAGREE', 1, 1, maxobjectseq.nextval),
  ('PLUSPAGMTSTATUS', 'psdi.plusp.app.pluspcustagree.PlusPAgmtStatusSet', 'PLUSPAGMTSTATUS', null,
   'Agreement status history', 'PLUSPAGREE', 1, 0, maxobjectseq.nextval),
  ('PLUSPAGREETERMS', 'psdi.plusp.app.pluspcustagree.PlusPAgreeTermsSet', 'PLUSPAGREETERMS', null, 'Agreement terms',
   'PLUSPAGREE', 1, 0, maxobjectseq.nextval),
  ('PLUSPSERVAGREE', null, 'PLUSPSERVAGREE', null, 'Service agreements', 'PLUSPAGREE', 1, 0, maxobjectseq.nextval),
  ('PLUSPPRICESCHED', 'psdi.plusp.app.pluspcustagree.PlusPPriceSchedSet', 'PLUSPSERVAGREE', 'PLUSPSERVAGREE',
   'Price schedules', 'PLUSPAGREE', 1, 0, maxobjectseq.nextval),
  ('PLUSPPSCRAFTMU', 'psdi.plusp.app.pluspcustagree.PlusPCraftMUSet', 'PLUSPSCRAFTMU', null, 'Craft markups',
   'PLUSPAGREE', 1, 0, maxobjectseq.nextval),
  ('PLUSPPSCRAFTPRIC', 'psdi.plusp.app.pluspcustagree.PlusPPSCraftPricSet', 'PLUSPSCRAFTPRIC', null, 'Craft rates',
   'PLUSPAGREE', 1, 0, maxobjectseq.nextval),
  ('PLUSPPSMATMU', 'psdi.plusp.app.pluspcustagree.PlusPMatMUSet', 'PLUSPSMATMU', null, 'Material markups', 'PLUSPAGREE',
   1, 0, maxobjectseq.nextval),
  ('PLUSPPSTOOLSMU', 'psdi.plusp.app.pluspcustagree.PlusPToolsMUSet', 'PLUSPSTOOLSMU', null, 'Tool markups',
   'PLUSPAGREE', 1, 0, maxobjectseq.nextval),
  ('PLUSPPSSERVMU', 'psdi.plusp.app.pluspcustagree.PlusPServMUSet', 'PLUSPSSERVMU', null, 'Service markups',
   'PLUSPAGREE', 1, 0, maxobjectseq.nextval),
  ('PLUSPPSASSETMGT', 'psdi.plusp.app.pluspcustagree.PlusPPSAssetMgtSet', 'PLUSPSASSETMGT', null,
   'Asset management prices', 'PLUSPAGREE', 1, 0, maxobjectseq.nextval),
  ('PLUSPPSASSETUSE', 'psdi.plusp.app.pluspcustagree.PlusPPSAssetUseSet', 'PLUSPSASSETUSE', null, 'Asset use prices',
   'PLUSPAGREE', 1, 0, maxobjectseq.nextval),
  ('PLUSPPSASSETPERF', 'psdi.plusp.app.pluspcustagree.PlusPPSAssetPerfSet', 'PLUSPSASSETPERF', null,
   'Asset performance prices', 'PLUSPAGREE', 1, 0, maxobjectseq.nextval),
  ('PLUSPAPPLCOND', 'psdi.plusp.app.pluspserviceagree.PlusPAppliesToCondSet', 'PLUSPAPPLCOND', null,
   'Applies-to conditions', 'PLUSPAGREE', 1, 0, maxobjectseq.nextval),
  ('PLUSPAPPLSERV', 'psdi.plusp.app.pluspserviceagree.PlusPAppliesToServiceSet', 'PLUSPAPPLSERV', null,
   'Applies-to services', 'PLUSPAGREE', 1, 0, maxobjectseq.nextval),
  ('PLUSPAPPLASSET', 'psdi.plusp.app.pluspserviceagree.PlusPAppliesToAssetSet', 'PLUSPAPPLASSET', null,
   'Applies-to assets', 'PLUSPAGREE', 1, 0, maxobjectseq.nextval),
  ('PLUSPAPPLLOC', 'psdi.plusp.app.pluspserviceagree.PlusPAppliesToLocSet', 'PLUSPAPPLLOC', null,
   'Applies-to locations', 'PLUSPAGREE', 1, 0, maxobjectseq.nextval),
  ('PLUSPAGREESTATUS', 'psdi.plusp.app.pluspcustagree.virtual.PlusPAgreeStatusSet', null, null,
   'Agreement status change', 'PLUSPAGREE', 0, 0, maxobjectseq.nextval),
  ('PLUSPREVISION', 'psdi.plusp.app.pluspcustagree.virtual.PlusPRevisionSet', null, null, 'Agreement revision',
   'PLUSPAGREE', 0, 0, maxobjectseq.nextval),
  ('PLUSPPRICESCHEDDUMMY', 'psdi.plusp.app.pluspcustagree.virtual.PlusPPriceSchedDummySet', null, null,
   'Price schedule status changes', 'PLUSPAGREE', 0, 0, maxobjectseq.nextval),
  ('PLUSPAGREEDUMMY', 'psdi.plusp.app.pluspcustagree.virtual.PlusPAgreeDummySet', null, null,
   'Agreement status changes', 'PLUSPAGREE', 0, 0, maxobjectseq.nextval),
  ('TERM', 'psdi.mbo.MboSet', 'TERM', null, 'Terms', null, 1, 0, maxobjectseq.nextval),
  ('CRAFT', 'psdi.mbo.MboSet', 'CRAFT', null, 'Crafts', null, 1, 0, maxobjectseq.nextval),
  ('CRAFTSKILL', 'psdi.mbo.MboSet', 'CRAFTSKILL', null, 'Skill levels of crafts', null, 1, 0, maxobjectseq.nextval),
  ('CURRENCY', 'psdi.mbo.MboSet', 'CURRENCY', null, 'Currencies', null, 1, 0, maxobjectseq.nextval);
insert into maxtable (tablename, uniquecolumnname) values ('PLUSPAGREEMENT', 'PLUSPAGREEMENTID'),
  ('PLUSPAGMTSTATUS', 'PLUSPAGMTSTATUSID'), ('PLUSPAGREETERMS', 'PLUSPAGREETERMSID'),
  ('PLUSPSERVAGREE', 'PLUSPSERVAGREEID'), ('PLUSPSCRAFTMU', 'PLUSPSCRAFTMUID'), ('PLUSPSCRAFTPRIC', 'PLUSPSCRAFTPRICID'),
  ('PLUSPSMATMU', 'PLUSPSMATMUID'), ('PLUSPSTOOLSMU', 'PLUSPSTOOLSMUID'), ('PLUSPSSERVMU', 'PLUSPSSERVMUID'),
  ('PLUSPSASSETMGT', 'PLUSPSASSETMGTID'), ('PLUSPSASSETUSE', 'PLUSPSASSETUSEID'),
  ('PLUSPSASSETPERF', 'PLUSPSASSETPERFID'), ('PLUSPAPPLCOND', 'PLUSPAPPLCONDID'), ('PLUSPAPPLSERV', 'PLUSPAPPLSERVID'),
  ('PLUSPAPPLASSET', 'PLUSPAPPLASSETID'), ('PLUSPAPPLLOC', 'PLUSPAPPLLOCID'), ('TERM', 'TERMUID'), ('CRAFT', 'CRAFTID'),
  ('CRAFTSKILL', 'CRAFTSKILLID'), ('CURRENCY', 'CURRENCYID');
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, required, primarykeycolseq,
  persistent, classname, maxattributeid)
select o, a, n, t, l, s, r, k, p, nvl2(c, 'psdi.plusp.app.pluspcustagree.' || c, null), maxattributeseq.nextval from (values
  ('PLUSPAGREEMENT','AGREEMENT',1,'UPPER',20,0,1,1,1,'PlusPFldAgreement'),
  ('PLUSPAGREEMENT','REVISIONNUM',2,'INTEGER',12,0,1,2,1,null), ('PLUSPAGREEMENT','ORGID',3,'UPPER',8,0,1,3,1,null),
  ('PLUSPAGREEMENT','DESCRIPTION',4,'ALN',100,0,0,null,1,null),
  ('PLUSPAGREEMENT','DESCRIPTION_LONGDESCRIPTION',5,'ALN',4000,0,0,null,1,null),
  ('PLUSPAGREEMENT','REVISIONCOMMENTS',6,'ALN',254,0,0,null,1,null),
  ('PLUSPAGREEMENT','REVISIONCOMMENTS_LONGDESCRIPTION',7,'ALN',4000,0,0,null,1,null),
  ('PLUSPAGREEMENT','CUSTOMER',8,'UPPER',20,0,0,null,1,'PlusPFldCustomer'),
  ('PLUSPAGREEMENT','CUSTOMERPOREF',9,'ALN',25,0,0,null,1,null),
  ('PLUSPAGREEMENT','STATUS',10,'UPPER',12,0,1,null,1,null),
  ('PLUSPAGREEMENT','STATUSDATE',11,'DATETIME',0,0,0,null,1,null),
  ('PLUSPAGREEMENT','STARTDATE',12,'DATETIME',0,0,0,null,1,'PlusPFldStartEndDate'),
  ('PLUSPAGREEMENT','ENDDATE',13,'DATETIME',0,0,0,null,1,'PlusPFldStartEndDate'),
  ('PLUSPAGREEMENT','RENEWALDATE',14,'DATETIME',0,0,0,null,1,'PlusPFldRenewalDate'),
  ('PLUSPAGREEMENT','CHANGEDBY',15,'UPPER',30,0,0,null,1,null),
  ('PLUSPAGREEMENT','CHANGEDDATE',16,'DATETIME',0,0,0,null,1,null),
  ('PLUSPAGREEMENT','PRETAXTOTAL',17,'AMOUNT',10,2,0,null,1,'PlusPFldAgreementPreTaxTotal'),
  ('PLUSPAGREEMENT','REVPRETAXTOTAL',18,'AMOUNT',10,2,0,null,1,null),
  ('PLUSPAGREEMENT','TOTALTAX',19,'AMOUNT',10,2,0,null,1,'PlusPFldAgreementPreTaxTotal'),
  ('PLUSPAGREEMENT','TOTALBILLED',20,'AMOUNT',10,2,0,null,1,null),
  ('PLUSPAGREEMENT','ENDBILLCYCLE',21,'YORN',1,0,0,null,1,'PlusPFldEndBillCycle'),
  ('PLUSPAGREEMENT','BILLENDDAY',22,'INTEGER',12,0,0,null,1,'PlusPFldBillEndDay'),
  ('PLUSPAGREEMENT','PLUSPAGREEMENTID',23,'BIGINT',12,0,1,null,1,null),
  ('PLUSPAGREEMENT','CURRENCYCODE',24,'UPPER',8,0,0,null,1,'PlusPFldCurrency'),
  ('PLUSPAGMTSTATUS','AGREEMENT',1,'UPPER',20,0,1,null,1,null),
  ('PLUSPAGMTSTATUS','REVISIONNUM',2,'INTEGER',12,0,0,null,1,null),
  ('PLUSPAGMTSTATUS','ORGID',3,'UPPER',8,0,0,null,1,null), ('PLUSPAGMTSTATUS','STATUS',4,'UPPER',12,0,0,null,1,null),
  ('PLUSPAGMTSTATUS','STATUSDATE',5,'DATETIME',0,0,0,null,1,null),
  ('PLUSPAGMTSTATUS','MEMO',6,'ALN',254,0,0,null,1,null),
  ('PLUSPAGMTSTATUS','CHANGEBY',7,'UPPER',30,0,0,null,1,null),
  ('PLUSPAGMTSTATUS','CHANGEDATE',8,'DATETIME',0,0,0,null,1,null),
  ('PLUSPAGMTSTATUS','PLUSPAGMTSTATUSID',9,'BIGINT',12,0,1,null,1,null),
  ('PLUSPAGREETERMS','AGREEMENT',1,'UPPER',20,0,0,null,1,null),
  ('PLUSPAGREETERMS','REVISIONNUM',2,'INTEGER',12,0,0,null,1,null),
  ('PLUSPAGREETERMS','ORGID',3,'UPPER',8,0,0,null,1,null),
  ('PLUSPAGREETERMS','SEQNUM',4,'INTEGER',12,0,0,null,1,null),
  ('PLUSPAGREETERMS','TERMID',5,'UPPER',20,0,0,null,1,'PlusPFldTermId'),
  ('PLUSPAGREETERMS','DESCRIPTION',6,'ALN',254,0,0,null,1,'PlusPFldTermDescription'),
  ('PLUSPAGREETERMS','DESCRIPTION_LONGDESCRIPTION',7,'ALN',4000,0,0,null,1,null),
  ('PLUSPAGREETERMS','SENDTOCUSTOMER',8,'YORN',1,0,0,null,1,null),
  ('PLUSPAGREETERMS','PLUSPAGREETERMSID',9,'BIGINT',12,0,1,null,1,null),
  ('PLUSPPRICESCHED','SANUM',1,'UPPER',20,0,1,1,1,null), ('PLUSPPRICESCHED','SANUM_PS',2,'UPPER',20,0,0,null,1,null),
  ('PLUSPPRICESCHED','SERVICETYPE',3,'UPPER',10,0,0,null,1,null),
  ('PLUSPPRICESCHED','PRICESCHEDULE',4,'UPPER',20,0,0,null,1,'PlusPFldPlusPPriceSchedPriceSchedule'),
  ('PLUSPPRICESCHED','DESCRIPTION',5,'ALN',100,0,0,null,1,null),
  ('PLUSPPRICESCHED','OBJECTNAME',6,'UPPER',30,0,0,null,1,'PlusPFldObjectName'),
  ('PLUSPPRICESCHED','AGREEMENT',7,'UPPER',20,0,0,2,1,'PlusPFldRSAgreement'),
  ('PLUSPPRICESCHED','REVISIONNUM',8,'INTEGER',12,0,0,null,1,null),
  ('PLUSPPRICESCHED','ORGID',9,'UPPER',8,0,0,null,1,null),
  ('PLUSPPRICESCHED','CUSTOMER',10,'UPPER',20,0,0,null,1,null),
  ('PLUSPPRICESCHED','STATUS',11,'UPPER',12,0,0,null,1,null),
  ('PLUSPPRICESCHED','STATUSDATE',12,'DATETIME',0,0,0,null,1,null),
  ('PLUSPPRICESCHED','STARTDATE',13,'DATETIME',0,0,0,null,1,null),
  ('PLUSPPRICESCHED','NOCHARGELABOR',14,'YORN',1,0,0,null,1,null),
  ('PLUSPPRICESCHED','NOCHARGEMATERIAL',15,'YORN',1,0,0,null,1,null),
  ('PLUSPPRICESCHED','NOCHARGESERVICE',16,'YORN',1,0,0,null,1,null),
  ('PLUSPPRICESCHED','NOCHARGETOOL',17,'YORN',1,0,0,null,1,null),
  ('PLUSPPRICESCHED','MUINTERNALLABOR',18,'AMOUNT',10,2,0,null,1,'PlusPFldMarkUp'),
  ('PLUSPPRICESCHED','MUEXTERNALLABOR',19,'AMOUNT',10,2,0,null,1,'PlusPFldMarkUp'),
  ('PLUSPPRICESCHED','MUMATERIALS',20,'AMOUNT',10,2,0,null,1,'PlusPFldMarkUp'),
  ('PLUSPPRICESCHED','MUMATERIALSNS',21,'AMOUNT',10,2,0,null,1,'PlusPFldMarkUp'),
  ('PLUSPPRICESCHED','MUTOOLS',22,'AMOUNT',10,2,0,null,1,'PlusPFldMarkUp'),
  ('PLUSPPRICESCHED','MUSERVICES',23,'AMOUNT',10,2,0,null,1,'PlusPFldMarkUp'),
  ('PLUSPPRICESCHED','FIXEDAMOUNT',24,'AMOUNT',10,2,0,null,1,'PlusPFldFixedAmount'),
  ('PLUSPPRICESCHED','PRETAXTOTAL',25,'AMOUNT',10,2,0,null,1,'PlusPFldPreTaxTotal'),
  ('PLUSPPRICESCHED','TOTALTAX',26,'AMOUNT',10,2,0,null,1,'PlusPFldPreTaxTotal'),
  ('PLUSPPRICESCHED','TOTALBILLED',27,'AMOUNT',10,2,0,null,1,null),
  ('PLUSPPRICESCHED','CREATEBY',28,'UPPER',30,0,0,null,1,null),
  ('PLUSPPRICESCHED','CREATEDATE',29,'DATETIME',0,0,0,null,1,null),
  ('PLUSPPRICESCHED','CHANGEBY',30,'UPPER',30,0,0,null,1,null),
  ('PLUSPPRICESCHED','CHANGEDATE',31,'DATETIME',0,0,0,null,1,null),
  ('PLUSPPRICESCHED','PLUSPSERVAGREEID',32,'BIGINT',12,0,1,null,1,null),
  ('PLUSPPRICESCHED','TRANSTYPE',33,'UPPER',20,0,0,null,1,'PlusPFldTransType'),
  ('PLUSPPSCRAFTMU','SANUM',1,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSCRAFTMU','SCHEDULE',2,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSCRAFTMU','AGREEMENT',3,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSCRAFTMU','REVISIONNUM',4,'INTEGER',12,0,0,null,1,null),
  ('PLUSPPSCRAFTMU','ORGID',5,'UPPER',8,0,0,null,1,null), ('PLUSPPSCRAFTMU','CRAFT',6,'UPPER',8,0,0,null,1,null),
  ('PLUSPPSCRAFTMU','SKILLLEVEL',7,'UPPER',15,0,0,null,1,'PlusPFldSkillLevel'),
  ('PLUSPPSCRAFTMU','INTERNAL',8,'YORN',1,0,0,null,1,null), ('PLUSPPSCRAFTMU','EXTLABOR',9,'YORN',1,0,0,null,1,null),
  ('PLUSPPSCRAFTMU','VENDOR',10,'UPPER',12,0,0,null,1,'PlusPFldCompany'),
  ('PLUSPPSCRAFTMU','MARKUP',11,'AMOUNT',10,2,0,null,1,'PlusPFldMarkUp'),
  ('PLUSPPSCRAFTMU','PLUSPSCRAFTMUID',12,'BIGINT',12,0,1,null,1,null),
  ('PLUSPPSCRAFTPRIC','SANUM',1,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSCRAFTPRIC','PRICESCHEDULE',2,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSCRAFTPRIC','AGREEMENT',3,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSCRAFTPRIC','REVISIONNUM',4,'INTEGER',12,0,0,null,1,null),
  ('PLUSPPSCRAFTPRIC','ORGID',5,'UPPER',8,0,0,null,1,null), ('PLUSPPSCRAFTPRIC','CRAFT',6,'UPPER',8,0,0,null,1,'PlusPFldCraftRate'),
  ('PLUSPPSCRAFTPRIC','SKILLLEVEL',7,'UPPER',15,0,0,null,1,'PlusPFldSkillLevel'),
  ('PLUSPPSCRAFTPRIC','INTERNAL',8,'YORN',1,0,0,null,1,null),
  ('PLUSPPSCRAFTPRIC','EXTLABOR',9,'YORN',1,0,0,null,1,null),
  ('PLUSPPSCRAFTPRIC','VENDOR',10,'UPPER',12,0,0,null,1,'PlusPFldCompany'),
  ('PLUSPPSCRAFTPRIC','RATE',11,'AMOUNT',10,2,0,null,1,null),
  ('PLUSPPSCRAFTPRIC','PLUSPSCRAFTPRICID',12,'BIGINT',12,0,1,null,1,null),
  ('PLUSPPSMATMU','SANUM',1,'UPPER',20,0,0,null,1,null), ('PLUSPPSMATMU','SCHEDULE',2,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSMATMU','AGREEMENT',3,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSMATMU','REVISIONNUM',4,'INTEGER',12,0,0,null,1,null),
  ('PLUSPPSMATMU','ORGID',5,'UPPER',8,0,0,null,1,null),
  ('PLUSPPSMATMU','COMMODITYGROUP',6,'UPPER',8,0,0,null,1,'PlusPFldCommodityGroup'),
  ('PLUSPPSMATMU','COMMODITY',7,'UPPER',8,0,0,null,1,'PlusPFldCommodity'),
  ('PLUSPPSMATMU','MARKUP',8,'AMOUNT',10,2,0,null,1,'PlusPFldMarkUp'),
  ('PLUSPPSMATMU','PLUSPSMATMUID',9,'BIGINT',12,0,1,null,1,null),
  ('PLUSPPSMATMU','COMMODITYDESC',10,'ALN',100,0,0,null,0,'PlusPFldCommodityDesc'),
  ('PLUSPPSTOOLSMU','SANUM',1,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSTOOLSMU','SCHEDULE',2,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSTOOLSMU','AGREEMENT',3,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSTOOLSMU','REVISIONNUM',4,'INTEGER',12,0,0,null,1,null),
  ('PLUSPPSTOOLSMU','ORGID',5,'UPPER',8,0,0,null,1,null),
  ('PLUSPPSTOOLSMU','COMMODITYGROUP',6,'UPPER',8,0,0,null,1,'PlusPFldCommodityGroup'),
  ('PLUSPPSTOOLSMU','COMMODITY',7,'UPPER',8,0,0,null,1,'PlusPFldCommodity'),
  ('PLUSPPSTOOLSMU','MARKUP',8,'AMOUNT',10,2,0,null,1,'PlusPFldMarkUp'),
  ('PLUSPPSTOOLSMU','PLUSPSTOOLSMUID',9,'BIGINT',12,0,1,null,1,null),
  ('PLUSPPSTOOLSMU','COMMODITYDESC',10,'ALN',100,0,0,null,0,'PlusPFldCommodityDesc'),
  ('PLUSPPSTOOLSMU','TOOL',11,'UPPER',30,0,0,null,1,null),
  ('PLUSPPSSERVMU','SANUM',1,'UPPER',20,0,0,null,1,null), ('PLUSPPSSERVMU','SCHEDULE',2,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSSERVMU','AGREEMENT',3,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSSERVMU','REVISIONNUM',4,'INTEGER',12,0,0,null,1,null),
  ('PLUSPPSSERVMU','ORGID',5,'UPPER',8,0,0,null,1,null),
  ('PLUSPPSSERVMU','SERVICEGROUP',6,'UPPER',8,0,0,null,1,'PlusPFldCommodityGroup'),
  ('PLUSPPSSERVMU','SERVICE',7,'UPPER',8,0,0,null,1,'PlusPFldCommodity'),
  ('PLUSPPSSERVMU','MARKUP',8,'AMOUNT',10,2,0,null,1,'PlusPFldMarkUp'),
  ('PLUSPPSSERVMU','PLUSPSSERVMUID',9,'BIGINT',12,0,1,null,1,null),
  ('PLUSPPSSERVMU','COMMODITYDESC',10,'ALN',100,0,0,null,0,'PlusPFldCommodityDesc'),
  ('PLUSPPSASSETMGT','SANUM',1,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSASSETMGT','PRICESCHEDULE',2,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSASSETMGT','AGREEMENT',3,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSASSETMGT','REVISIONNUM',4,'INTEGER',12,0,0,null,1,null),
  ('PLUSPPSASSETMGT','ORGID',5,'UPPER',8,0,0,null,1,null),
  ('PLUSPPSASSETMGT','PLUSPSASSETMGTID',6,'BIGINT',12,0,1,null,1,null),
  ('PLUSPPSASSETMGT','FIXEDPRICE',7,'AMOUNT',10,2,0,null,1,'PlusPFldFixedAmount'),
  ('PLUSPPSASSETMGT','TRANSTYPE',8,'UPPER',20,0,0,null,1,'PlusPFldTransType'),
  ('PLUSPPSASSETMGT','CLASSSTRUCTUREID',9,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSASSETMGT','RANGEFROM',10,'DECIMAL',10,2,0,null,1,'PlusPFldRange'),
  ('PLUSPPSASSETMGT','RANGETO',11,'DECIMAL',10,2,0,null,1,'PlusPFldRange'),
  ('PLUSPPSASSETMGT','UNITPRICE',12,'AMOUNT',10,2,0,null,1,null),
  ('PLUSPPSASSETUSE','SANUM',1,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSASSETUSE','PRICESCHEDULE',2,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSASSETUSE','AGREEMENT',3,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSASSETUSE','REVISIONNUM',4,'INTEGER',12,0,0,null,1,null),
  ('PLUSPPSASSETUSE','ORGID',5,'UPPER',8,0,0,null,1,null),
  ('PLUSPPSASSETUSE','PLUSPSASSETUSEID',6,'BIGINT',12,0,1,null,1,null),
  ('PLUSPPSASSETUSE','FIXEDPRICE',7,'AMOUNT',10,2,0,null,1,'PlusPFldFixedAmount'),
  ('PLUSPPSASSETUSE','TRANSTYPE',8,'UPPER',20,0,0,null,1,'PlusPFldTransType'),
  ('PLUSPPSASSETUSE','METERNAME',9,'UPPER',10,0,0,null,1,null),
  ('PLUSPPSASSETUSE','RANGEFROM',10,'DECIMAL',10,2,0,null,1,'PlusPFldRange'),
  ('PLUSPPSASSETUSE','RANGETO',11,'DECIMAL',10,2,0,null,1,'PlusPFldRange'),
  ('PLUSPPSASSETUSE','UNITPRICE',12,'AMOUNT',10,2,0,null,1,null),
  ('PLUSPPSASSETPERF','SANUM',1,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSASSETPERF','PRICESCHEDULE',2,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSASSETPERF','AGREEMENT',3,'UPPER',20,0,0,null,1,null),
  ('PLUSPPSASSETPERF','REVISIONNUM',4,'INTEGER',12,0,0,null,1,null),
  ('PLUSPPSASSETPERF','ORGID',5,'UPPER',8,0,0,null,1,null),
  ('PLUSPPSASSETPERF','PLUSPSASSETPERFID',6,'BIGINT',12,0,1,null,1,null),
  ('PLUSPPSASSETPERF','KPINAME',7,'UPPER',20,0,0,null,1,'PlusPFldKPIName'),
  ('PLUSPPSASSETPERF','DESCRIPTION',8,'ALN',100,0,0,null,1,null),
  ('PLUSPPSASSETPERF','TARGETPRICE',9,'AMOUNT',10,2,0,null,1,null),
  ('PLUSPPSASSETPERF','CAUTIONPRICE',10,'AMOUNT',10,2,0,null,1,null),
  ('PLUSPPSASSETPERF','ALERTPRICE',11,'AMOUNT',10,2,0,null,1,null),
  ('PLUSPAPPLCOND','OWNERTABLE',1,'UPPER',30,0,0,null,1,null),
  ('PLUSPAPPLCOND','OWNERID',2,'UPPER',20,0,0,null,1,null),
  ('PLUSPAPPLCOND','LINENUM',3,'INTEGER',12,0,0,null,1,null),
  ('PLUSPAPPLCOND','GROUPNUM',4,'INTEGER',12,0,0,null,1,null),
  ('PLUSPAPPLCOND','SUBGROUPNUM',5,'YORN',1,0,0,null,1,null),
  ('PLUSPAPPLCOND','PLUSPAPPLCONDID',6,'BIGINT',12,0,1,null,1,null),
  ('PLUSPAPPLSERV','OWNERTABLE',1,'UPPER',30,0,0,null,1,null),
  ('PLUSPAPPLSERV','OWNERID',2,'UPPER',20,0,0,null,1,null),
  ('PLUSPAPPLSERV','PLUSPAPPLSERVID',3,'BIGINT',12,0,1,null,1,null),
  ('PLUSPAPPLASSET','OWNERTABLE',1,'UPPER',30,0,0,null,1,null),
  ('PLUSPAPPLASSET','OWNERID',2,'UPPER',20,0,0,null,1,null),
  ('PLUSPAPPLASSET','PLUSPAPPLASSETID',3,'BIGINT',12,0,1,null,1,null),
  ('PLUSPAPPLLOC','OWNERTABLE',1,'UPPER',30,0,0,null,1,null),
  ('PLUSPAPPLLOC','OWNERID',2,'UPPER',20,0,0,null,1,null),
  ('PLUSPAPPLLOC','PLUSPAPPLLOCID',3,'BIGINT',12,0,1,null,1,null),
  ('PLUSPAGREESTATUS','AGREEMENT',1,'UPPER',20,0,0,null,0,null),
  ('PLUSPAGREESTATUS','DESCRIPTION',2,'ALN',100,0,0,null,0,null),
  ('PLUSPAGREESTATUS','DESCRIPTION_LONGDESCRIPTION',3,'ALN',4000,0,0,null,0,null),
  ('PLUSPAGREESTATUS','AGREESTATUS',4,'UPPER',12,0,0,null,0,null),
  ('PLUSPAGREESTATUS','STATUS',5,'UPPER',12,0,1,null,0,null),
  ('PLUSPAGREESTATUS','ASOFDATE',6,'DATETIME',0,0,0,null,0,null),
  ('PLUSPAGREESTATUS','MEMO',7,'ALN',254,0,0,null,0,null),
  ('PLUSPAGREESTATUS','PLUSPAGREEMENTID',8,'BIGINT',12,0,0,null,0,null),
  ('PLUSPREVISION','AGREEMENT',1,'UPPER',20,0,0,null,0,null),
  ('PLUSPREVISION','REVISIONNUM',2,'INTEGER',12,0,0,null,0,null),
  ('PLUSPREVISION','COMMENTS',3,'ALN',254,0,0,null,0,null),
  ('PLUSPREVISION','COMMENTS_LONGDESCRIPTION',4,'ALN',4000,0,0,null,0,null),
  ('TERM','TERMID',1,'UPPER',20,0,1,1,1,null), ('TERM','ORGID',2,'UPPER',8,0,0,null,1,null),
  ('TERM','DESCRIPTION',3,'ALN',254,0,0,null,1,null), ('TERM','DESCRIPTION_LONGDESCRIPTION',4,'ALN',4000,0,0,null,1,null),
  ('TERM','CANEDIT',5,'YORN',1,0,0,null,1,null), ('TERM','TERMUID',6,'BIGINT',12,0,1,null,1,null),
  ('CRAFT','CRAFT',1,'UPPER',8,0,1,1,1,null), ('CRAFT','ORGID',2,'UPPER',8,0,1,2,1,null),
  ('CRAFT','CRAFTID',3,'BIGINT',12,0,1,null,1,null), ('CRAFTSKILL','CRAFT',1,'UPPER',8,0,1,1,1,null),
  ('CRAFTSKILL','SKILLLEVEL',2,'UPPER',15,0,1,2,1,null), ('CRAFTSKILL','ORGID',3,'UPPER',8,0,1,3,1,null),
  ('CRAFTSKILL','CRAFTSKILLID',4,'BIGINT',12,0,1,null,1,null),
  ('CURRENCY','CURRENCYCODE',1,'UPPER',8,0,1,1,1,null), ('CURRENCY','ACTIVE',2,'YORN',1,0,0,null,1,null),
  ('CURRENCY','CURRENCYID',3,'BIGINT',12,0,1,null,1,null)
) v(o, a, n, t, l, s, r, k, p, c);
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid)
select n, p, c, w, r, maxrelationshipseq.nextval from (values
  ('PLUSPAGMTSTATUS', 'PLUSPAGREEMENT', 'PLUSPAGMTSTATUS', 'agreement = :agreement and revisionnum = :revisionnum and orgid = :orgid',
   'Status history of the revision'),
  ('PLUSPAGMTTERMS', 'PLUSPAGREEMENT', 'PLUSPAGREETERMS', 'agreement = :agreement and revisionnum = :revisionnum and orgid = :orgid',
   'Terms of the revision'),
  ('PLUSPPRICESCHED', 'PLUSPAGREEMENT', 'PLUSPPRICESCHED', 'agreement = :agreement and revisionnum = :revisionnum and orgid = :orgid'
   || ' and servicetype = ''PS''', 'Price schedules of the revision'),
  ('PLUSPAGREESTATUS', 'PLUSPAGREEMENT', 'PLUSPAGREESTATUS', null, 'Status change dialog'),
  ('PLUSPREVISION', 'PLUSPAGREEMENT', 'PLUSPREVISION', null, 'Revision dialog'),
  ('PLUSPCRAFTMU', 'PLUSPPRICESCHED', 'PLUSPPSCRAFTMU', 'sanum = :sanum', 'Craft markups'),
  ('PLUSPCRAFTPRIC', 'PLUSPPRICESCHED', 'PLUSPPSCRAFTPRIC', 'sanum = :sanum', 'Craft rates'),
  ('PLUSPMATMU', 'PLUSPPRICESCHED', 'PLUSPPSMATMU', 'sanum = :sanum', 'Material markups'),
  ('PLUSPTOOLSMU', 'PLUSPPRICESCHED', 'PLUSPPSTOOLSMU', 'sanum = :sanum', 'Tool markups'),
  ('PLUSPTOOLMU', 'PLUSPPRICESCHED', 'PLUSPPSTOOLSMU', 'sanum = :sanum', 'Tool markups, as the tools are copied in'),
  ('PLUSPSERVMU', 'PLUSPPRICESCHED', 'PLUSPPSSERVMU', 'sanum = :sanum', 'Service markups'),
  ('PLUSPPSASSETMGT', 'PLUSPPRICESCHED', 'PLUSPPSASSETMGT', 'sanum = :sanum', 'Asset management prices'),
  ('PLUSPPSASSETUSE', 'PLUSPPRICESCHED', 'PLUSPPSASSETUSE', 'sanum = :sanum', 'Asset use prices'),
  ('PLUSPPSASSETPERF', 'PLUSPPRICESCHED', 'PLUSPPSASSETPERF', 'sanum = :sanum', 'Asset performance prices'),
  ('PLUSPAPPLCOND', 'PLUSPPRICESCHED', 'PLUSPAPPLCOND', 'ownertable = ''PLUSPPRICESCHED'' and ownerid = :sanum', 'Conditions'),
  ('PLUSPAPPLSERV', 'PLUSPPRICESCHED', 'PLUSPAPPLSERV', 'ownertable = ''PLUSPPRICESCHED'' and ownerid = :sanum', 'Services'),
  ('PLUSPAPPLASSET', 'PLUSPPRICESCHED', 'PLUSPAPPLASSET', 'ownertable = ''PLUSPPRICESCHED'' and ownerid = :sanum', 'Assets'),
  ('PLUSPAPPLLOC', 'PLUSPPRICESCHED', 'PLUSPAPPLLOC', 'ownertable = ''PLUSPPRICESCHED'' and ownerid = :sanum', 'Locations'),
  ('PLUSPPRICSCHEDUMMY', 'PLUSPPRICESCHED', 'PLUSPPRICESCHEDDUMMY', null, 'Status changes, kept in memory'),
  ('PLUSPAGREEDUMMY', 'PLUSPAGREEMENT', 'PLUSPAGREEDUMMY', null, 'Status changes, kept in memory'),
  ('PLUSPAGREEMENT', 'PLUSPAGREEMENT', 'PLUSPAGREEMENT', 'agreement = :agreement and orgid = :orgid', 'Revisions of the number'),
  ('TERM', 'PLUSPAGREETERMS', 'TERM', 'termid = :termid', 'The term of the line'),
  ('TERM', 'PLUSPAGREEMENT', 'TERM', 'orgid = :orgid or orgid is null', 'Terms to select from')
) v(n, p, c, w, r);
insert into synonymdomain (domainid, maxvalue, value, description, defaults, synonymdomainid)
select 'PLUSPAGREESTATUS', v, v, d, 1, synonymdomainseq.nextval from (values ('DRAFT', 'Draft'),
  ('WAPPR', 'Waiting on approval'), ('PNDREV', 'Pending revision'), ('APPR', 'Approved'), ('WSTART', 'Waiting on start date'),
  ('REVISED', 'Revised'), ('EXPIRE', 'Expired'), ('SUSPND', 'Suspended'), ('CANCEL', 'Cancelled'), ('CLOSE', 'Closed')) s(v, d);
insert into autokey (autokeyname, seed, autokeyid) values ('SANUM', 1001, autokeyseq.nextval);
update maxattribute set domainid = 'RELRECORDCLASS' where objectname = 'PLUSPPRICESCHED' and attributename = 'OBJECTNAME';
insert into synonymdomain (domainid, maxvalue, value, description, defaults, synonymdomainid)
select 'RELRECORDCLASS', v, v, v, 1, synonymdomainseq.nextval from (values ('WORKORDER'), ('SR'), ('INCIDENT'), ('PROBLEM'),
  ('SALESORDER')) s(v);
insert into maxservice (servicename, classname) values ('PLUSPAGREE', 'psdi.plusp.app.pluspcustagree.PlusPAgreeService');

-- Job: escalations, people and the rest (escalation, person, assetcatalog, common, plusp.common.action, system)
alter table escalation add column if not exists escalation varchar2(20);
alter table escalation add column if not exists description varchar2(100);
alter table escalation add column if not exists objectname varchar2(30);
alter table escalation add column if not exists condition varchar2(4000);
alter table escalation add column if not exists active number(1);
alter table escalation add column if not exists instancename varchar2(40);
alter table escalation add column if not exists schedule varchar2(254);
alter table escalation add column if not exists crontaskname varchar2(40);
alter table escalation add column if not exists pluspsourceapp varchar2(10);
alter table escalation add column if not exists pluspondemand number(1);
alter table escalation add column if not exists langcode varchar2(4);
alter table escalation add column if not exists hasld number(1);
alter table escalation add column if not exists changeby varchar2(30);
alter table escalation add column if not exists changedate date;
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
alter table person add column if not exists personid varchar2(30);
alter table person add column if not exists displayname varchar2(62);
alter table person add column if not exists pluspcustvndtype varchar2(10);
alter table person add column if not exists pluspcustvendor varchar2(20);
alter table person add column if not exists pluspcustomer varchar2(20);
alter table person add column if not exists pluspcompanyorgid varchar2(8);
create table phone (personid varchar2(30), phonenum varchar2(20), isprimary number(1), phoneid number(12) not null);
create table email (personid varchar2(30), emailaddress varchar2(100), isprimary number(1), emailid number(12) not null);
create table companies (company varchar2(12), name varchar2(100), orgid varchar2(8), companiesid number(12) not null);
alter table classstructure add column if not exists classstructureid varchar2(20);
alter table classstructure add column if not exists classificationid varchar2(20);
alter table classstructure add column if not exists parentclassificationid varchar2(20);
alter table classstructure add column if not exists orgid varchar2(8);
alter table classstructure add column if not exists siteid varchar2(8);
alter table classstructure add column if not exists pluspcustomer varchar2(20);
alter table classstructure add column if not exists pluspusewithso number(1);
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
  ('MAXVARINPUT', 'psdi.app.system.virtual.MaxVarInputSet', null, 0, maxobjectseq.nextval),
  ('EXPBUILDER', 'psdi.common.expbuilder.ExpressionBuilderSet', null, 0, maxobjectseq.nextval);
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
  ('CLASSSTRUCTURE', 'PLUSPUSEWITHSO', 8, 'YORN', 1, 0, null, null, '0', null, maxattributeseq.nextval),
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
   'psdi.plusp.app.system.virtual.PlusPFldMaxVarServiceAddressStreetAddress', null, maxattributeseq.nextval),
  ('EXPBUILDER', 'USERSQL', 1, 'ALN', 4000, 0, null, null, maxattributeseq.nextval);
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid) values
  ('ESCREFPOINT', 'ESCALATION', 'ESCREFPOINT', 'escalation = :escalation', 'Escalation points', maxrelationshipseq.nextval),
  ('EXPBUILDER', 'ESCALATION', 'EXPBUILDER', '', 'Expression builder of the condition', maxrelationshipseq.nextval),
  ('ESCNOTIFICATION', 'ESCREFPOINT', 'ESCNOTIFICATION', 'refpointid = :refpointid', 'Notifications of the point',
   maxrelationshipseq.nextval),
  ('ACTION', 'ESCREFPOINT', 'ACTION', 'action = :action', 'Action of the point', maxrelationshipseq.nextval),
  ('CRONTASKINSTANCE', 'CRONTASKDEF', 'CRONTASKINSTANCE', 'crontaskname = :crontaskname', 'Instances of the cron task',
   maxrelationshipseq.nextval),
  ('ACTIONGROUP', 'ACTION', 'ACTIONGROUP', 'action = :action', 'Members of the action group', maxrelationshipseq.nextval),
  ('ACTIONGROUP', 'ESCREFPOINT', 'ACTIONGROUP', 'action = :action', 'Members of the point''s action group',
   maxrelationshipseq.nextval),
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
insert into autokey (autokeyname, seed, autokeyid) values ('TEMPLATEID', 1001, autokeyseq.nextval),
  ('ACTION', 1001, autokeyseq.nextval);
insert into crontaskdef (crontaskname, classname, crontaskdefid) values
  ('ESCALATION', 'psdi.app.escalation.engine.EscalationTask', 1);
insert into maxapps (app, description, maxappsid) values ('ESCALATION', 'Escalations', maxappsseq.nextval),
  ('PLUSPRESP', 'Response Plans', maxappsseq.nextval), ('SLA', 'Service Level Agreements', maxappsseq.nextval);
insert into maxvars (varname, varvalue, maxvarsid) values ('PLUSPBILLSTATWO', 'CLOSE', maxvarsseq.nextval),
  ('PLUSPBILLSTATSR', 'CLOSED', maxvarsseq.nextval), ('PLUSPBILLSTATINC', 'CLOSED', maxvarsseq.nextval),
  ('PLUSPBILLSTATPROB', 'CLOSED', maxvarsseq.nextval), ('PLUSPBILLSTATSO', 'CLOSE', maxvarsseq.nextval),
  ('PLUSPSTREETADDRDET', 'NODETAIL', maxvarsseq.nextval);

-- Job: sales orders (pluspso; beans pluspso)
-- Orders (key siteid, salesordernum) with asset, location, service address, customer and price schedule; status and owner
-- history, fees and charges (pluspgbtrans), the change-status dialog object, and what the order reads from locations and
-- assets (GL account, customer charge account and cost center), the customer's currency, person groups and documents.
create table if not exists pluspsalesorder (salesordernum varchar2(12) not null, description varchar2(100),
  status varchar2(12), statusdate date, siteid varchar2(8) not null, orgid varchar2(8), enteredby varchar2(30), enterdate date,
  changeby varchar2(30), changedate date, historyflag number(1) default 0, owner varchar2(30), ownergroup varchar2(8),
  customer varchar2(20), agreement varchar2(20), revnum number(12), pricesched varchar2(20), poreq number(1) default 0,
  custponum varchar2(25), maxprice number(10,2), glaccount varchar2(20), assetnum varchar2(12), location varchar2(12),
  streetaddress varchar2(254), addressline2 varchar2(254), addressline3 varchar2(254), city varchar2(64),
  regiondistrict varchar2(64), county varchar2(64), stateprovince varchar2(64), postalcode varchar2(20), country varchar2(64),
  geocode varchar2(64), timezone varchar2(64), latitude number(10,6), longitude number(10,6), referencepoint varchar2(254),
  directions varchar2(254), directions_longdescription varchar2(4000), staddrnumber varchar2(20), staddrdirprfx varchar2(20),
  staddrstreet varchar2(100), staddrsttype varchar2(20), staddrdirsfx varchar2(20), staddrunitnum varchar2(20),
  addrischanged number(1) default 0, pluspcustchacct varchar2(20), pluspcostcenter varchar2(20), billbatch varchar2(20),
  bbstatus varchar2(12), bblinenum number(12), bblinestat varchar2(12), bblinedate date, responseplan varchar2(20),
  actfeeprice number(10,2), feebillpr number(10,2), pluspsalesorderid number(12) not null);
create table if not exists pluspsostatus (salesordernum varchar2(12) not null, siteid varchar2(8), orgid varchar2(8), status varchar2(12),
  changedate date, changeby varchar2(30), memo varchar2(254), glaccount varchar2(20), hasld number(1) default 0,
  pluspsostatusid number(12) not null);
create table if not exists pluspsoownerhist (salesordernum varchar2(12) not null, siteid varchar2(8), orgid varchar2(8), owndate date,
  ownerchangeby varchar2(30), owner varchar2(30), ownergroup varchar2(8), pluspsoownerhistid number(12) not null);
create table if not exists pluspgbtrans (pluspgbtransid number(12) not null, siteid varchar2(8), orgid varchar2(8),
  wonum varchar2(10), salesordernum varchar2(12), ticketid varchar2(10), ticketclass varchar2(16), taskid number(12),
  type varchar2(12), description varchar2(100), calculation varchar2(12), lineprice number(10,2), billprice number(10,2),
  priceadj number(1) default 0, addedbyprsched number(1) default 0, parentgbtransid number(12), transdate date, geocode varchar2(64),
  custponum varchar2(25), custcurcode varchar2(8), agreement varchar2(20), revnum number(12), pricesched varchar2(20),
  customer varchar2(20), enteredastask number(1) default 0, kpiname varchar2(20), kpimeasurement number(10,2),
  classstructureid varchar2(20), hierarchypath varchar2(254), classcount number(12), classcounttot number(12),
  metername varchar2(10), meterreading number(10,2), meterreadingtot number(10,2), updatedby varchar2(30), updatedate date);
create table if not exists persongroup (persongroup varchar2(8) not null, description varchar2(100), persongroupid number(12));
create table if not exists doclinks (ownertable varchar2(30), ownerid number(12), document varchar2(20), doclinksid number(12));
alter table asset add column if not exists glaccount varchar2(20);
alter table locations add column if not exists glaccount varchar2(20);
alter table locations add column if not exists pluspcustchacct varchar2(20);
alter table locations add column if not exists pluspcostcenter varchar2(20);
alter table pluspcustomer add column if not exists currencycode varchar2(8);
alter table pluspsalesorder add column if not exists classstructureid varchar2(20);
alter table pluspsalesorder add column if not exists commoditygroup varchar2(8);
alter table pluspsalesorder add column if not exists commodity varchar2(8);
insert into maxobject (objectname, classname, entityname, description, servicename, persistent, mainobject, maxobjectid) values
  ('PLUSPSALESORDER', 'psdi.plusp.app.pluspso.PlusPSalesOrderSet', 'PLUSPSALESORDER', 'Sales orders', 'PLUSPSO', 1, 1,
   maxobjectseq.nextval),
  ('PLUSPSOSTATUS', 'psdi.plusp.app.pluspso.PlusPSOStatusSet', 'PLUSPSOSTATUS', 'Sales order status history', 'PLUSPSO', 1, 0,
   maxobjectseq.nextval),
  ('PLUSPSOOWNERHIST', 'psdi.plusp.app.pluspso.PlusPSOOwnerHistSet', 'PLUSPSOOWNERHIST', 'Sales order owner history',
   'PLUSPSO', 1, 0, maxobjectseq.nextval),
  ('PLUSPSOSTATUSV', 'psdi.plusp.app.pluspso.virtual.PlusPSOStatusVSet', null, 'Change sales order status', 'PLUSPSO', 0, 0,
   maxobjectseq.nextval),
  ('PLUSPGBTRANS', 'psdi.plusp.app.pluspbill.PlusPGBTransSet', 'PLUSPGBTRANS', 'Fees and charges', 'PLUSPBILL', 1, 0,
   maxobjectseq.nextval),
  ('PERSONGROUP', 'psdi.mbo.MboSet', 'PERSONGROUP', 'Person groups', null, 1, 0, maxobjectseq.nextval),
  ('DOCLINKS', 'psdi.mbo.MboSet', 'DOCLINKS', 'Attached documents', null, 1, 0, maxobjectseq.nextval);
insert into maxtable (tablename, uniquecolumnname) values ('PLUSPSALESORDER', 'PLUSPSALESORDERID'),
  ('PLUSPSOSTATUS', 'PLUSPSOSTATUSID'), ('PLUSPSOOWNERHIST', 'PLUSPSOOWNERHISTID'), ('PLUSPGBTRANS', 'PLUSPGBTRANSID'),
  ('PERSONGROUP', 'PERSONGROUPID'), ('DOCLINKS', 'DOCLINKSID');
insert into maxservice (servicename, classname) values ('PLUSPSO', 'psdi.plusp.app.pluspso.PlusPSalesOrderService');
-- Attributes from the columns: free text ALN, other text UPPER, number(1) YORN; then keys, classes, domains, autokey.
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, maxattributeid)
select o.objectname, c.column_name, c.ordinal_position,
  case when c.data_type like 'CHARACTER%' and regexp_like(c.column_name,
    '^(DESCRIPTION|STREETADDRESS|ADDRESSLINE.|CITY|REGIONDISTRICT|COUNTY|GEOCODE|TIMEZONE|REFERENCEPOINT|DIRECTIONS.*|STADDR.*|MEMO|HIERARCHYPATH|DOCUMENT)$')
    then 'ALN' when c.data_type like 'CHARACTER%' then 'UPPER' when c.data_type like 'TIMESTAMP%' or c.data_type = 'DATE'
    then 'DATETIME' when c.numeric_precision = 1 then 'YORN' when c.numeric_scale > 0 then 'DECIMAL' else 'INTEGER' end,
  coalesce(c.character_maximum_length, c.numeric_precision), coalesce(c.numeric_scale, 0), maxattributeseq.nextval
from maxobject o join information_schema.columns c on c.table_name = o.entityname
where (o.objectname in ('PLUSPSALESORDER', 'PLUSPSOSTATUS', 'PLUSPSOOWNERHIST', 'PLUSPGBTRANS', 'PERSONGROUP', 'DOCLINKS')
  or o.objectname in ('ASSET', 'LOCATIONS', 'PLUSPCUSTOMER')
  and c.column_name in ('GLACCOUNT', 'PLUSPCUSTCHACCT', 'PLUSPCOSTCENTER', 'CURRENCYCODE'))
  and not exists (select 1 from maxattribute a where a.objectname = o.objectname and a.attributename = c.column_name);
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, persistent, maxattributeid) values
  ('PLUSPSALESORDER', 'PSFILTER', 99, 'UPPER', 10, 0, maxattributeseq.nextval),
  ('PLUSPSOSTATUSV', 'SALESORDERNUM', 1, 'UPPER', 12, 0, maxattributeseq.nextval),
  ('PLUSPSOSTATUSV', 'STATUS', 2, 'UPPER', 12, 0, maxattributeseq.nextval),
  ('PLUSPSOSTATUSV', 'ASOFDATE', 3, 'DATETIME', 0, 0, maxattributeseq.nextval),
  ('PLUSPSOSTATUSV', 'CHANGEDATE', 4, 'DATETIME', 0, 0, maxattributeseq.nextval),
  ('PLUSPSOSTATUSV', 'MEMO', 5, 'ALN', 254, 0, maxattributeseq.nextval),
  ('PLUSPSOSTATUSV', 'ORGID', 6, 'UPPER', 8, 0, maxattributeseq.nextval),
  ('PLUSPSOSTATUSV', 'SITEID', 7, 'UPPER', 8, 0, maxattributeseq.nextval),
  ('PLUSPSOSTATUSV', 'GLACCOUNT', 8, 'UPPER', 20, 0, maxattributeseq.nextval);
update maxattribute set required = 1 where objectname in ('PLUSPSALESORDER', 'PLUSPSOSTATUSV')
  and attributename in ('SALESORDERNUM', 'SITEID', 'ORGID', 'STATUS');
update maxattribute set autokeyname = 'SALESORDERNUM' where objectname = 'PLUSPSALESORDER' and attributename = 'SALESORDERNUM';
update maxattribute set domainid = 'PLUSPSOSTATUS' where objectname in ('PLUSPSALESORDER', 'PLUSPSOSTATUSV', 'PLUSPSOSTATUS')
  and attributename = 'STATUS';
update maxattribute set domainid = 'PLUSPGBTRANSTYPE', classname = 'psdi.plusp.app.pluspbill.PlusPFldType'
  where objectname = 'PLUSPGBTRANS' and attributename = 'TYPE';
update maxattribute set domainid = 'PLUSPGBCALC', classname = 'psdi.plusp.app.pluspbill.PlusPFldGBTransCalculation'
  where objectname = 'PLUSPGBTRANS' and attributename = 'CALCULATION';
update maxattribute set domainid = 'PLUSPSTADDRDIR', classname = 'psdi.plusp.app.pluspso.PlusPFldStAddrDir'
  || case attributename when 'STADDRDIRPRFX' then 'Prfx' else 'Sfx' end
  where objectname = 'PLUSPSALESORDER' and attributename in ('STADDRDIRPRFX', 'STADDRDIRSFX');
update maxattribute set classname = 'psdi.plusp.app.pluspso.PlusPFld' || case attributename when 'AGREEMENT' then 'Agreement'
  when 'ASSETNUM' then 'Asset' when 'ENTEREDBY' then 'EnteredBy' when 'LOCATION' then 'Location' when 'OWNER' then 'Owner'
  when 'OWNERGROUP' then 'OwnerGroup' else 'Site' end
  where objectname = 'PLUSPSALESORDER' and attributename in ('AGREEMENT', 'ASSETNUM', 'ENTEREDBY', 'LOCATION', 'OWNER',
  'OWNERGROUP', 'SITEID');
update maxattribute set classname = 'psdi.plusp.app.pluspso.PlusPFld' || decode(attributename, 'COMMODITY', 'Commodity',
  'CommodityGroup') where objectname = 'PLUSPSALESORDER' and attributename in ('COMMODITY', 'COMMODITYGROUP');
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid) values
  ('PLUSPSOSTATUS', 'PLUSPSALESORDER', 'PLUSPSOSTATUS', 'salesordernum = :salesordernum and siteid = :siteid',
   'Status history', maxrelationshipseq.nextval),
  ('PLUSPSOOWNERHIST', 'PLUSPSALESORDER', 'PLUSPSOOWNERHIST', 'salesordernum = :salesordernum and siteid = :siteid',
   'Owner history', maxrelationshipseq.nextval),
  ('PLUSPSOSTATUSV', 'PLUSPSALESORDER', 'PLUSPSOSTATUSV', '', 'Change status dialog', maxrelationshipseq.nextval),
  ('PLUSPGBTRANS', 'PLUSPSALESORDER', 'PLUSPGBTRANS', 'salesordernum = :salesordernum and siteid = :siteid',
   'Fees and charges', maxrelationshipseq.nextval),
  ('ASSET', 'PLUSPSALESORDER', 'ASSET', 'assetnum = :assetnum and siteid = :siteid', 'Asset', maxrelationshipseq.nextval),
  ('LOCATION', 'PLUSPSALESORDER', 'LOCATIONS', 'location = :location and siteid = :siteid', 'Location',
   maxrelationshipseq.nextval),
  ('PLUSPCUSTOMER', 'PLUSPSALESORDER', 'PLUSPCUSTOMER', 'customer = :customer', 'Customer', maxrelationshipseq.nextval),
  ('PLUSPPRICESCHED', 'PLUSPSALESORDER', 'PLUSPPRICESCHED',
   'agreement = :agreement and revisionnum = :revnum and priceschedule = :pricesched and orgid = :orgid',
   'Applied price schedule', maxrelationshipseq.nextval),
  ('DOCLINKS', 'PLUSPSALESORDER', 'DOCLINKS', 'ownertable = ''PLUSPSALESORDER'' and ownerid = :pluspsalesorderid',
   'Attached documents', maxrelationshipseq.nextval),
  ('PLUSPCUSTOMER', 'PLUSPGBTRANS', 'PLUSPCUSTOMER', 'customer = :customer', 'Customer', maxrelationshipseq.nextval),
  ('COMMODITIES', 'PLUSPSALESORDER', 'COMMODITIES', 'commodity = :commodity', 'The service of the order',
   maxrelationshipseq.nextval);
insert into synonymdomain (domainid, maxvalue, value, description, defaults, synonymdomainid) values
  ('PLUSPSOSTATUS', 'WAPPR', 'WAPPR', 'Waiting on approval', 1, synonymdomainseq.nextval),
  ('PLUSPSOSTATUS', 'APPROVED', 'APPROVED', 'Approved', 1, synonymdomainseq.nextval),
  ('PLUSPSOSTATUS', 'CAN', 'CAN', 'Canceled', 1, synonymdomainseq.nextval),
  ('PLUSPSOSTATUS', 'HISTEDIT', 'HISTEDIT', 'Edited in history', 1, synonymdomainseq.nextval),
  ('PLUSPGBTRANSTYPE', 'ACTUAL', 'ACTUAL', 'Actual fee', 1, synonymdomainseq.nextval),
  ('PLUSPGBTRANSTYPE', 'QUOTE', 'QUOTE', 'Quoted fee', 1, synonymdomainseq.nextval),
  ('PLUSPGBCALC', 'ENTERED', 'ENTERED', 'Entered', 1, synonymdomainseq.nextval),
  ('PLUSPGBCALC', 'FIXED', 'FIXED', 'Fixed', 1, synonymdomainseq.nextval),
  ('PLUSPGBCALC', 'COUNT', 'COUNT', 'By class count', 1, synonymdomainseq.nextval),
  ('PLUSPGBCALC', 'KPI', 'KPI', 'By KPI', 1, synonymdomainseq.nextval),
  ('PLUSPGBCALC', 'USAGE', 'USAGE', 'By meter usage', 1, synonymdomainseq.nextval),
  ('PLUSPSTADDRDIR', 'N', 'N', 'North', 1, synonymdomainseq.nextval),
  ('PLUSPSTADDRDIR', 'S', 'S', 'South', 1, synonymdomainseq.nextval),
  ('PLUSPSTADDRDIR', 'E', 'E', 'East', 1, synonymdomainseq.nextval),
  ('PLUSPSTADDRDIR', 'W', 'W', 'West', 1, synonymdomainseq.nextval);
insert into autokey (autokeyname, seed, prefix, autokeyid) values ('SALESORDERNUM', 1001, 'SO', autokeyseq.nextval);

-- Job: response plans (plusprespplan; beans pluspresp)
-- A response plan is a view of the service agreements (servicetype RP) with its assignments, escalation and
-- customers; the records it was applied to, ticket templates, job plans, person groups, classification ancestors,
-- the duplicate and change-status dialogs and the in-memory status history.
alter table pluspservagree add column if not exists assignowner varchar2(30);
alter table pluspservagree add column if not exists assignownergroup varchar2(8);
alter table pluspservagree add column if not exists assignvendor varchar2(12);
alter table pluspservagree add column if not exists applyjobplan varchar2(10);
alter table pluspservagree add column if not exists applyjobplanid number(12);
alter table pluspservagree add column if not exists applytktemplate varchar2(10);
alter table pluspservagree add column if not exists refpointid number(12);
alter table pluspservagree add column if not exists langcode varchar2(4);
create table if not exists plusprprecords (plusprprecordsid number(12) not null, responseplan varchar2(20),
  ownertable varchar2(30), ownerid number(12));
create table if not exists tktemplate (tktemplateid number(12) not null, templateid varchar2(10), class varchar2(16),
  description varchar2(100));
-- table persongroup: defined above
create table if not exists jobplan (jobplanid number(12) not null, jpnum varchar2(10), status varchar2(12));
create table if not exists classancestor (classancestorid number(12) not null, classstructureid varchar2(20),
  ancestor varchar2(20));
alter table ticket add column if not exists owner varchar2(30);
alter table ticket add column if not exists ownergroup varchar2(8);
alter table ticket add column if not exists vendor varchar2(12);
alter table ticket add column if not exists templateid varchar2(10);
alter table escrefpoint add column if not exists repeat number(1);
alter table escrefpoint add column if not exists validationerror number(1);
alter table escrefpoint add column if not exists refpointnum number(12);
alter table companies add column if not exists type varchar2(1);
insert into maxobject (objectname, classname, entityname, extendsobject, isview, persistent, mainobject, maxobjectid) values
  ('PLUSPRESPPLAN', 'psdi.plusp.app.plusprespplan.PlusPResponsePlanSet', 'PLUSPSERVAGREE', 'PLUSPSERVAGREE', 1, 1, 1,
   maxobjectseq.nextval),
  ('PLUSPRPRECORDS', 'psdi.plusp.app.plusprespplan.PlusPRPRecordsSet', 'PLUSPRPRECORDS', null, 0, 1, 0, maxobjectseq.nextval),
  ('TKTEMPLATE', 'psdi.app.ticket.TKTemplateSet', 'TKTEMPLATE', null, 0, 1, 0, maxobjectseq.nextval),
  ('PERSONGROUP', 'psdi.mbo.MboSet', 'PERSONGROUP', null, 0, 1, 0, maxobjectseq.nextval),
  ('CLASSANCESTOR', 'psdi.mbo.MboSet', 'CLASSANCESTOR', null, 0, 1, 0, maxobjectseq.nextval),
  ('JOBPLAN', 'psdi.mbo.MboSet', 'JOBPLAN', null, 0, 1, 0, maxobjectseq.nextval),
  ('PLUSPRESPDUP', 'psdi.plusp.app.plusprespplan.virtual.PlusPRespDupSet', null, null, 0, 0, 0, maxobjectseq.nextval),
  ('PLUSPRPSTATUSDUMMY', 'psdi.plusp.app.plusprespplan.virtual.PlusPRPStatusDummySet', null, null, 0, 0, 0,
   maxobjectseq.nextval),
  ('PLUSPRPCHANGESTATUS', 'psdi.plusp.app.plusprespplan.virtual.PlusPRPChangeStatusSet', null, null, 0, 0, 0,
   maxobjectseq.nextval),
  ('MAXOBJECT', 'psdi.mbo.MboSet', 'MAXOBJECT', null, 0, 1, 0, maxobjectseq.nextval);
insert into maxview (viewname, viewwhere, maxviewid) select 'PLUSPRESPPLAN', 'servicetype = ''RP''', coalesce(max(maxviewid), 0) + 1 from maxview;
insert into maxtable (tablename, uniquecolumnname) values ('PLUSPRPRECORDS', 'PLUSPRPRECORDSID'),
  ('TKTEMPLATE', 'TKTEMPLATEID'), ('PERSONGROUP', 'PERSONGROUPID'), ('CLASSANCESTOR', 'CLASSANCESTORID'), ('JOBPLAN', 'JOBPLANID'),
  ('MAXOBJECT', 'MAXOBJECTID');
-- Attributes: the columns of each table (type from the table), then field classes and domains.
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, maxattributeid)
select o.objectname, c.column_name, c.ordinal_position,
  case when c.data_type like 'CHARACTER%' then 'UPPER' when c.data_type like 'TIMESTAMP%' or c.data_type = 'DATE' then 'DATETIME'
    when c.numeric_scale > 0 then 'DECIMAL' else 'INTEGER' end,
  coalesce(c.character_maximum_length, c.numeric_precision), coalesce(c.numeric_scale, 0), maxattributeseq.nextval
from maxobject o join information_schema.columns c on c.table_name = o.entityname
where o.objectname in ('PLUSPRESPPLAN', 'PLUSPRPRECORDS', 'TKTEMPLATE', 'PERSONGROUP', 'CLASSANCESTOR', 'SR', 'ESCREFPOINT',
  'MAXOBJECT', 'JOBPLAN')
  and not exists (select 1 from maxattribute a where a.objectname = o.objectname and a.attributename = c.column_name);
update maxattribute set maxtype = 'ALN' where attributename in ('DESCRIPTION', 'CONDITION')
  and objectname in ('PLUSPRESPPLAN', 'TKTEMPLATE', 'PERSONGROUP');
update maxattribute set maxtype = 'YORN' where objectname = 'ESCREFPOINT' and attributename in ('REPEAT', 'VALIDATIONERROR');
update maxattribute set classname = 'psdi.plusp.app.plusprespplan.' || case attributename
    when 'ASSIGNOWNER' then 'PlusPFldAssignOwner' when 'ASSIGNOWNERGROUP' then 'PlusPFldAssignOwnerGroup'
    when 'ASSIGNVENDOR' then 'PlusPFldAssignVendor' when 'CALENDARORGID' then 'PlusPFldCalendarOrgId'
    when 'APPLYJOBPLAN' then 'PlusPFldJobPlan' when 'APPLYJOBPLANID' then 'PlusPFldJobPlanID'
    when 'APPLYTKTEMPLATE' then 'PlusPFldTkTemplate' end
  where objectname = 'PLUSPRESPPLAN' and attributename in ('ASSIGNOWNER', 'ASSIGNOWNERGROUP', 'ASSIGNVENDOR', 'CALENDARORGID',
    'APPLYJOBPLAN', 'APPLYJOBPLANID', 'APPLYTKTEMPLATE');
update maxattribute set classname = 'psdi.plusp.app.pluspserviceagree.' || case attributename
    when 'STATUS' then 'PlusPFldStatus' when 'OBJECTNAME' then 'PlusPFldObjectName' when 'RANKING' then 'PlusPFldRanking' end
  where objectname = 'PLUSPRESPPLAN' and attributename in ('STATUS', 'OBJECTNAME', 'RANKING');
update maxattribute set primarykeycolseq = 1 where objectname = 'PLUSPRESPPLAN' and attributename = 'SANUM';
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, persistent, classname, domainid,
  defaultvalue, maxattributeid) values
  ('PLUSPRESPDUP', 'NEWDUPSANUM', 1, 'UPPER', 20, 0, 'psdi.plusp.app.plusprespplan.PlusPFldRespPlanNewDupSanum', null, null,
   maxattributeseq.nextval),
  ('PLUSPRPCHANGESTATUS', 'SANUM', 1, 'UPPER', 20, 0, null, null, null, maxattributeseq.nextval),
  ('PLUSPRPCHANGESTATUS', 'STATUS', 2, 'UPPER', 12, 0, 'psdi.mbo.SynonymDomain', 'PLUSPRPSTATUS', null,
   maxattributeseq.nextval),
  ('PLUSPRPCHANGESTATUS', 'CHANGEDATE', 3, 'DATETIME', 0, 0, null, null, null, maxattributeseq.nextval),
  ('PLUSPRPSTATUSDUMMY', 'STATUS', 1, 'UPPER', 12, 0, null, null, null, maxattributeseq.nextval),
  ('PLUSPRPSTATUSDUMMY', 'CHANGEDATE', 2, 'DATETIME', 0, 0, null, null, null, maxattributeseq.nextval),
  ('ESCREFPOINT', 'ACTION', 2, 'UPPER', 30, 1, 'psdi.plusp.app.plusprespplan.PlusPFldEscalationAction', null, null,
   maxattributeseq.nextval),
  ('ESCALATION', 'ESCALATION', 1, 'UPPER', 20, 1, null, null, '&AUTOKEY&', maxattributeseq.nextval),
  ('SR', 'HISTORYFLAG', 1, 'YORN', 1, 1, null, null, '0', maxattributeseq.nextval),
  ('WORKORDER', 'HISTORYFLAG', 1, 'YORN', 1, 1, null, null, '0', maxattributeseq.nextval);
insert into autokey (autokeyname, seed, prefix, autokeyid) values ('ESCALATION', 1001, 'RP', autokeyseq.nextval);
-- Relationships: what the plan holds and what it was applied to, the records of a ticket or work order, templates.
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid) values
  ('ESCALATION', 'PLUSPRESPPLAN', 'ESCALATION', 'escalation = :escalation', 'Escalation of the plan', maxrelationshipseq.nextval),
  ('PLUSPCUSTRP', 'PLUSPRESPPLAN', 'PLUSPCUSTRP', 'responseplan = :sanum', 'Customers of the plan', maxrelationshipseq.nextval),
  ('PLUSPRPRECORDS', 'PLUSPRESPPLAN', 'PLUSPRPRECORDS', 'responseplan = :sanum', 'Records the plan was applied to',
   maxrelationshipseq.nextval),
  ('PLUSPRESPDUP', 'PLUSPRESPPLAN', 'PLUSPRESPDUP', '', 'Duplicate dialog', maxrelationshipseq.nextval),
  ('PLUSPRPSTATUSDUMMY', 'PLUSPRESPPLAN', 'PLUSPRPSTATUSDUMMY', '', 'Status changes in memory', maxrelationshipseq.nextval),
  ('PLUSPRPCHANGESTATUS', 'PLUSPRESPPLAN', 'PLUSPRPCHANGESTATUS', 'sanum = :sanum', 'Change status dialog',
   maxrelationshipseq.nextval),
  ('PLUSPAPPLLOC', 'PLUSPRESPPLAN', 'PLUSPAPPLLOC', 'ownertable = ''PLUSPRESPPLAN'' and ownerid = :sanum',
   'Locations it applies to', maxrelationshipseq.nextval),
  ('PLUSPAPPLASSET', 'PLUSPRESPPLAN', 'PLUSPAPPLASSET', 'ownertable = ''PLUSPRESPPLAN'' and ownerid = :sanum',
   'Assets it applies to', maxrelationshipseq.nextval),
  ('PLUSPAPPLCOND', 'PLUSPRESPPLAN', 'PLUSPAPPLCOND', 'ownertable = ''PLUSPRESPPLAN'' and ownerid = :sanum',
   'Conditions it applies on', maxrelationshipseq.nextval),
  ('PLUSPAPPLSERV', 'PLUSPRESPPLAN', 'PLUSPAPPLSERV', 'ownertable = ''PLUSPRESPPLAN'' and ownerid = :sanum',
   'Services it applies to', maxrelationshipseq.nextval),
  ('CLASSSTRUCTURE', 'PLUSPRESPPLAN', 'CLASSSTRUCTURE', 'classstructureid = :classstructureid', 'Classification of the plan',
   maxrelationshipseq.nextval),
  ('ANCESTORS', 'CLASSSTRUCTURE', 'CLASSANCESTOR', 'ancestor = :classstructureid', 'Classifications under this one',
   maxrelationshipseq.nextval),
  ('PLUSPRPRECORDS', 'SR', 'PLUSPRPRECORDS', 'ownertable = ''TICKET'' and ownerid = :ticketuid', 'Response plan of the ticket',
   maxrelationshipseq.nextval),
  ('PLUSPRPRECORDS', 'WORKORDER', 'PLUSPRPRECORDS', 'ownertable = ''WORKORDER'' and ownerid = :workorderid',
   'Response plan of the work order', maxrelationshipseq.nextval),
  ('TKTEMPLATE', 'SR', 'TKTEMPLATE', 'class = :class', 'Templates of the ticket class', maxrelationshipseq.nextval);
insert into synonymdomain (domainid, maxvalue, value, description, defaults, synonymdomainid) values
  ('PLUSPRPSTATUS', 'DRAFT', 'DRAFT', 'Draft', 1, synonymdomainseq.nextval),
  ('PLUSPRPSTATUS', 'ACTIVE', 'ACTIVE', 'Active', 1, synonymdomainseq.nextval),
  ('PLUSPRPSTATUS', 'INACTIVE', 'INACTIVE', 'Inactive', 1, synonymdomainseq.nextval),
  ('SRSTATUS', 'NEW', 'NEW', 'New', 1, synonymdomainseq.nextval),
  ('JOBPLANSTATUS', 'ACTIVE', 'ACTIVE', 'Active', 1, synonymdomainseq.nextval);

-- Job: applying price schedules and pricing lines (PlusPAgreementFinder, PlusPFinder, pluspserviceagree,
-- PluspPriceCalculator; planned lines of a work order and actual transactions)
-- The agreement a work order takes, the schedule's applies-to fields and conditions, items and commodities, the
-- planned lines (labor, and materials, services and tools as views of wpitem), actual labor, material use, tool and
-- service receipt transactions, material receipts, fees and charges, billing lines and quote of a work order.
alter table workorder add column if not exists pluspagreement varchar2(20);
alter table workorder add column if not exists plusppricesched varchar2(20);
alter table workorder add column if not exists plusprevnum number(12);
alter table workorder add column if not exists pluspmaxprice number(10,2);
alter table workorder add column if not exists pluspporeq number(1) default 0;
alter table workorder add column if not exists pluspallowquote number(1) default 0;
alter table workorder add column if not exists pluspquotedprice number(10,2);
alter table workorder add column if not exists pluspquotetype varchar2(10);
alter table workorder add column if not exists pluspgeocode varchar2(64);
alter table workorder add column if not exists pluspcustponum varchar2(25);
alter table workorder add column if not exists pluspbblinestatus varchar2(12);
alter table workorder add column if not exists pluspbblinenum number(12);
alter table workorder add column if not exists parent varchar2(10);
alter table pluspservagree add column if not exists pricemaximum number(10,2);
alter table pluspservagree add column if not exists porequired number(1);
alter table pluspservagree add column if not exists allowpricequote number(1);
alter table pluspservagree add column if not exists transtype varchar2(20);
alter table pluspapplcond add column if not exists descriptivename varchar2(50);
alter table pluspapplcond add column if not exists evaluation varchar2(20);
alter table pluspapplcond add column if not exists value varchar2(254);
alter table pluspapplcond add column if not exists groupandor varchar2(3);
alter table pluspapplcond add column if not exists ingroupandor varchar2(3);
create table if not exists pluspapplfld (pluspapplfldid number(12) not null, descriptivename varchar2(50), object varchar2(30),
  relationship_1 varchar2(30), targetcolumn_1 varchar2(50), relationship_2 varchar2(30), targetcolumn_2 varchar2(50),
  relationship_3 varchar2(30), targetcolumn_3 varchar2(50));
create table if not exists item (itemid number(12) not null, itemnum varchar2(30), itemsetid varchar2(8),
  description varchar2(100), commoditygroup varchar2(8), commodity varchar2(8));
create table if not exists commodities (commoditiesid number(12) not null, commodity varchar2(8), parent varchar2(8),
  description varchar2(100));
create table if not exists locancestor (locancestorid number(12) not null, location varchar2(12), ancestor varchar2(12),
  systemid varchar2(8), siteid varchar2(8));
alter table wplabor add column if not exists wonum varchar2(10);
alter table wplabor add column if not exists siteid varchar2(8);
alter table wplabor add column if not exists orgid varchar2(8);
alter table wplabor add column if not exists craft varchar2(8);
alter table wplabor add column if not exists skilllevel varchar2(15);
alter table wplabor add column if not exists vendor varchar2(12);
alter table wplabor add column if not exists laborhrs number(15,2);
alter table wplabor add column if not exists rate number(10,2);
alter table wplabor add column if not exists linecost number(10,2);
alter table wplabor add column if not exists plusplineprice number(10,2);
alter table wplabor add column if not exists contractnum varchar2(16);
alter table wpitem add column if not exists wonum varchar2(10);
alter table wpitem add column if not exists siteid varchar2(8);
alter table wpitem add column if not exists orgid varchar2(8);
alter table wpitem add column if not exists itemnum varchar2(30);
alter table wpitem add column if not exists itemsetid varchar2(8);
alter table wpitem add column if not exists description varchar2(100);
alter table wpitem add column if not exists linecost number(10,2);
alter table wpitem add column if not exists plusplineprice number(10,2);
alter table labtrans add column if not exists craft varchar2(8);
alter table labtrans add column if not exists skilllevel varchar2(15);
alter table labtrans add column if not exists vendor varchar2(12);
alter table labtrans add column if not exists outside number(1);
alter table labtrans add column if not exists regularhrs number(15,2);
alter table labtrans add column if not exists ticketid varchar2(10);
alter table labtrans add column if not exists ticketclass varchar2(16);
alter table labtrans add column if not exists activity varchar2(10);
alter table matusetrans add column if not exists tositeid varchar2(8);
alter table matusetrans add column if not exists unitcost number(10,2);
create table if not exists matrectrans (matrectransid number(12) not null);
create table if not exists pluspwpgenbill (pluspwpgenbillid number(12) not null, wonum varchar2(10), siteid varchar2(8),
  orgid varchar2(8), taskid number(12), type varchar2(12), description varchar2(100), lineprice number(10,2),
  addedbyprsched number(1) default 0, enterby varchar2(30), enterdate date, transdate date);
-- table pluspgbtrans: defined above
alter table pluspgbtrans add column if not exists quotetype varchar2(10);
alter table pluspgbtrans add column if not exists quotedprice number(10,2);
create table if not exists pluspbillline (pluspbilllineid number(12) not null, billbatchnum varchar2(20), linenum number(12),
  orgid varchar2(8));
alter table labtrans add column if not exists refwo varchar2(10);
alter table labtrans add column if not exists siteid varchar2(8);
alter table labtrans add column if not exists orgid varchar2(8);
alter table labtrans add column if not exists linecost number(10,2);
alter table labtrans add column if not exists plusplineprice number(10,2);
alter table labtrans add column if not exists pluspbillprice number(10,2);
alter table labtrans add column if not exists pluspagreement varchar2(20);
alter table labtrans add column if not exists plusprevnum number(12);
alter table labtrans add column if not exists plusppricesched varchar2(20);
alter table labtrans add column if not exists pluspcustomer varchar2(20);
alter table labtrans add column if not exists pluspgeocode varchar2(64);
alter table labtrans add column if not exists pluspcustcurcode varchar2(8);
alter table labtrans add column if not exists pluspcustponum varchar2(25);
alter table labtrans add column if not exists plusppriceadj number(1) default 0;
alter table matusetrans add column if not exists refwo varchar2(10);
alter table matusetrans add column if not exists siteid varchar2(8);
alter table matusetrans add column if not exists orgid varchar2(8);
alter table matusetrans add column if not exists linecost number(10,2);
alter table matusetrans add column if not exists itemnum varchar2(30);
alter table matusetrans add column if not exists itemsetid varchar2(8);
alter table matusetrans add column if not exists plusplineprice number(10,2);
alter table matusetrans add column if not exists pluspbillprice number(10,2);
alter table matusetrans add column if not exists pluspagreement varchar2(20);
alter table matusetrans add column if not exists plusprevnum number(12);
alter table matusetrans add column if not exists plusppricesched varchar2(20);
alter table matusetrans add column if not exists pluspcustomer varchar2(20);
alter table matusetrans add column if not exists pluspgeocode varchar2(64);
alter table matusetrans add column if not exists pluspcustcurcode varchar2(8);
alter table matusetrans add column if not exists pluspcustponum varchar2(25);
alter table matusetrans add column if not exists plusppriceadj number(1) default 0;
alter table tooltrans add column if not exists refwo varchar2(10);
alter table tooltrans add column if not exists siteid varchar2(8);
alter table tooltrans add column if not exists orgid varchar2(8);
alter table tooltrans add column if not exists linecost number(10,2);
alter table tooltrans add column if not exists itemnum varchar2(30);
alter table tooltrans add column if not exists itemsetid varchar2(8);
alter table tooltrans add column if not exists plusplineprice number(10,2);
alter table tooltrans add column if not exists pluspbillprice number(10,2);
alter table tooltrans add column if not exists pluspagreement varchar2(20);
alter table tooltrans add column if not exists plusprevnum number(12);
alter table tooltrans add column if not exists plusppricesched varchar2(20);
alter table tooltrans add column if not exists pluspcustomer varchar2(20);
alter table tooltrans add column if not exists pluspgeocode varchar2(64);
alter table tooltrans add column if not exists pluspcustcurcode varchar2(8);
alter table tooltrans add column if not exists pluspcustponum varchar2(25);
alter table tooltrans add column if not exists plusppriceadj number(1) default 0;
alter table tooltrans add column if not exists outside number(1) default 0;
alter table servrectrans add column if not exists refwo varchar2(10);
alter table servrectrans add column if not exists siteid varchar2(8);
alter table servrectrans add column if not exists orgid varchar2(8);
alter table servrectrans add column if not exists linecost number(10,2);
alter table servrectrans add column if not exists itemnum varchar2(30);
alter table servrectrans add column if not exists itemsetid varchar2(8);
alter table servrectrans add column if not exists plusplineprice number(10,2);
alter table servrectrans add column if not exists pluspbillprice number(10,2);
alter table servrectrans add column if not exists pluspagreement varchar2(20);
alter table servrectrans add column if not exists plusprevnum number(12);
alter table servrectrans add column if not exists plusppricesched varchar2(20);
alter table servrectrans add column if not exists pluspcustomer varchar2(20);
alter table servrectrans add column if not exists pluspgeocode varchar2(64);
alter table servrectrans add column if not exists pluspcustcurcode varchar2(8);
alter table servrectrans add column if not exists pluspcustponum varchar2(25);
alter table servrectrans add column if not exists plusppriceadj number(1) default 0;
alter table matrectrans add column if not exists refwo varchar2(10);
alter table matrectrans add column if not exists siteid varchar2(8);
alter table matrectrans add column if not exists orgid varchar2(8);
alter table matrectrans add column if not exists linecost number(10,2);
alter table matrectrans add column if not exists itemnum varchar2(30);
alter table matrectrans add column if not exists itemsetid varchar2(8);
alter table workorder add column if not exists actmatcost number(10,2);
alter table workorder add column if not exists acttoolcost number(10,2);
insert into maxobject (objectname, classname, entityname, extendsobject, isview, description, maxobjectid)
select o, nvl2(c, 'psdi.plusp.app.' || c, 'psdi.mbo.MboSet'), e, x, nvl2(x, 1, 0), d, maxobjectseq.nextval from (values
  ('WPLABOR', 'workorder.PlusPWPLaborSet', 'WPLABOR', null, 'Planned labor'),
  ('WPITEM', null, 'WPITEM', null, 'Planned items'),
  ('WPMATERIAL', 'workorder.PlusPWPMaterialSet', 'WPITEM', 'WPITEM', 'Planned materials'),
  ('WPSERVICE', 'workorder.PlusPWPServiceSet', 'WPITEM', 'WPITEM', 'Planned services'),
  ('WPTOOL', 'workorder.PlusPWPToolSet', 'WPITEM', 'WPITEM', 'Planned tools'),
  ('LABTRANS', 'labor.PlusPLabTransSet', 'LABTRANS', null, 'Labor transactions'),
  ('MATUSETRANS', 'inventory.PlusPMatUseTransSet', 'MATUSETRANS', null, 'Material use transactions'),
  ('TOOLTRANS', 'tool.PlusPToolTransSet', 'TOOLTRANS', null, 'Tool transactions'),
  ('SERVRECTRANS', 'labor.PlusPServRecTransSet', 'SERVRECTRANS', null, 'Service receipts'),
  ('MATRECTRANS', 'inventory.PlusPMatRecTransSet', 'MATRECTRANS', null, 'Material receipts'),
  ('PLUSPWPGENBILL', 'workorder.PlusPWPGenBillSet', 'PLUSPWPGENBILL', null, 'Planned fees and charges'),
  ('PLUSPGBTRANS', 'pluspbill.PlusPGBTransSet', 'PLUSPGBTRANS', null, 'Billing lines'),
  ('PLUSPBILLLINE', 'pluspbill.PlusPBillLineSet', 'PLUSPBILLLINE', null, 'Bill lines'),
  ('PLUSPAPPLFLD', 'pluspserviceagree.PlusPAppliesToFieldSet', 'PLUSPAPPLFLD', null, 'Fields conditions test'),
  ('ITEM', null, 'ITEM', null, 'Items'), ('COMMODITIES', null, 'COMMODITIES', null, 'Commodities'),
  ('LOCANCESTOR', null, 'LOCANCESTOR', null, 'Ancestors of locations'),
  ('MAXATTRIBUTE', null, 'MAXATTRIBUTE', null, 'Attributes'), ('MAXDOMAIN', null, 'MAXDOMAIN', null, 'Domains')) v(o, c, e, x, d);
insert into maxview (viewname, viewwhere, maxviewid) values ('WPMATERIAL', 'linetype = ''ITEM''', 11),
  ('WPSERVICE', 'linetype = ''SERVICE''', 12), ('WPTOOL', 'linetype = ''TOOL''', 13);
insert into maxtable (tablename, uniquecolumnname) values ('WPLABOR', 'WPLABORID'), ('WPITEM', 'WPITEMID'),
  ('LABTRANS', 'LABTRANSID'), ('MATUSETRANS', 'MATUSETRANSID'), ('TOOLTRANS', 'TOOLTRANSID'),
  ('SERVRECTRANS', 'SERVRECTRANSID'), ('MATRECTRANS', 'MATRECTRANSID'), ('PLUSPWPGENBILL', 'PLUSPWPGENBILLID'),
  ('PLUSPGBTRANS', 'PLUSPGBTRANSID'), ('PLUSPBILLLINE', 'PLUSPBILLLINEID'), ('PLUSPAPPLFLD', 'PLUSPAPPLFLDID'),
  ('ITEM', 'ITEMID'), ('COMMODITIES', 'COMMODITIESID'), ('MAXATTRIBUTE', 'MAXATTRIBUTEID'), ('MAXDOMAIN', 'MAXDOMAINID'),
  ('LOCANCESTOR', 'LOCANCESTORID');
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, maxattributeid)
select o.objectname, c.column_name, c.ordinal_position,
  case when c.data_type like 'CHARACTER%' then 'UPPER' when c.data_type like 'TIMESTAMP%' or c.data_type = 'DATE' then 'DATETIME'
    when c.numeric_precision = 1 then 'YORN' when c.numeric_scale > 0 then 'DECIMAL' else 'INTEGER' end,
  coalesce(c.character_maximum_length, c.numeric_precision), coalesce(c.numeric_scale, 0), maxattributeseq.nextval
from maxobject o join information_schema.columns c on c.table_name = o.entityname
where o.objectname in ('WORKORDER', 'PLUSPCUSTOMER', 'PLUSPPRICESCHED', 'PLUSPAPPLCOND', 'WPLABOR', 'WPITEM', 'WPMATERIAL', 'WPSERVICE', 'WPTOOL',
  'LABTRANS', 'MATUSETRANS', 'TOOLTRANS', 'SERVRECTRANS', 'MATRECTRANS', 'PLUSPWPGENBILL', 'PLUSPGBTRANS', 'PLUSPBILLLINE',
  'PLUSPAPPLFLD', 'ITEM', 'COMMODITIES', 'MAXATTRIBUTE', 'MAXDOMAIN', 'LOCANCESTOR')
  and not exists (select 1 from maxattribute a where a.objectname = o.objectname and a.attributename = c.column_name);
update maxattribute set maxtype = 'ALN' where attributename in ('DESCRIPTION', 'CONDITION', 'VALUE')
  and objectname in ('WPMATERIAL', 'WPSERVICE', 'WPTOOL', 'PLUSPWPGENBILL', 'PLUSPGBTRANS', 'ITEM', 'COMMODITIES',
  'PLUSPPRICESCHED', 'PLUSPAPPLCOND');
update maxattribute set defaultvalue = decode(objectname, 'WPMATERIAL', 'ITEM', 'WPSERVICE', 'SERVICE', 'TOOL')
  where attributename = 'LINETYPE' and objectname in ('WPMATERIAL', 'WPSERVICE', 'WPTOOL');
update maxattribute set classname = 'psdi.plusp.app.' || decode(objectname, 'WPLABOR', 'workorder.PlusPFldWPLaborLineCost',
  'WPMATERIAL', 'workorder.PlusPFldWPMaterialLineCost', 'WPSERVICE', 'workorder.PlusPFldWPServiceLineCost',
  'WPTOOL', 'workorder.PlusPFldWPToolLineCost', 'LABTRANS', 'labor.PlusPFldLabTransLineCost',
  'MATUSETRANS', 'inventory.PlusPFldMatUseTransLineCost', 'tool.PlusPFldToolTransLineCost')
  where attributename = 'LINECOST' and objectname in ('WPLABOR', 'WPMATERIAL', 'WPSERVICE', 'WPTOOL', 'LABTRANS',
  'MATUSETRANS', 'TOOLTRANS');
update maxattribute set classname = decode(attributename, 'CRAFT', 'psdi.plusp.app.workorder.PlusPFldWPLaborCraft',
  'psdi.plusp.app.workorder.PlusPFldWPLaborSkillLevel') where objectname = 'WPLABOR' and attributename in ('CRAFT', 'SKILLLEVEL');
update maxattribute set classname = 'psdi.plusp.app.workorder.PlusPFldWPLaborContract' where objectname = 'WPLABOR'
  and attributename = 'CONTRACTNUM';
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, persistent, classname, maxattributeid)
  values ('WPLABOR', 'DISPLAYRATE', 901, 'AMOUNT', 10, 2, 0, 'psdi.plusp.app.workorder.PlusPFldWPLaborDisplayRate',
  maxattributeseq.nextval);
update maxattribute set classname = 'psdi.plusp.app.labor.PlusPFldLabTransActivity' where objectname = 'LABTRANS'
  and attributename = 'ACTIVITY';
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid)
select 'ACTIVITY', p, 'WOACTIVITY', 'origrecordid = :ticketid and origrecordclass = :class', 'Activities a labor line can be for',
  maxrelationshipseq.nextval from (values ('SR'), ('INCIDENT'), ('PROBLEM')) v(p);
update maxattribute set classname = 'psdi.plusp.app.inventory.PlusPFldMatUseTransItemNum'
  where objectname = 'MATUSETRANS' and attributename = 'ITEMNUM';
update maxattribute set classname = 'psdi.plusp.app.pluspserviceagree.' || decode(attributename, 'VALUE', 'PlusPFldValue',
  'DESCRIPTIVENAME', 'PlusPFldDescriptiveName', 'PlusPFldAppliesToCondEvaluation')
  where objectname = 'PLUSPAPPLCOND' and attributename in ('VALUE', 'DESCRIPTIVENAME', 'EVALUATION');
update maxattribute set domainid = 'EVALTYPE' where objectname = 'PLUSPAPPLCOND' and attributename = 'EVALUATION';
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid)
select n, p, c, w, r, maxrelationshipseq.nextval from (values
  ('PLUSPPRICESCHED', 'WORKORDER', 'PLUSPPRICESCHED', 'agreement = :pluspagreement and revisionnum = :plusprevnum'
   || ' and priceschedule = :plusppricesched and orgid = :orgid', 'The price schedule applied'),
  ('WPLABOR', 'WORKORDER', 'WPLABOR', 'wonum = :wonum and siteid = :siteid', 'Planned labor'),
  ('WPMATERIAL', 'WORKORDER', 'WPMATERIAL', 'wonum = :wonum and siteid = :siteid', 'Planned materials'),
  ('WPSERVICE', 'WORKORDER', 'WPSERVICE', 'wonum = :wonum and siteid = :siteid', 'Planned services'),
  ('WPTOOL', 'WORKORDER', 'WPTOOL', 'wonum = :wonum and siteid = :siteid', 'Planned tools'),
  ('LABTRANS', 'WORKORDER', 'LABTRANS', 'refwo = :wonum and siteid = :siteid', 'Labor reported'),
  ('MATUSETRANS', 'WORKORDER', 'MATUSETRANS', 'refwo = :wonum and tositeid = :siteid', 'Materials used'),
  ('TOOLTRANS', 'WORKORDER', 'TOOLTRANS', 'refwo = :wonum and siteid = :siteid', 'Tools used'),
  ('SERVICES', 'WORKORDER', 'SERVRECTRANS', 'refwo = :wonum and siteid = :siteid', 'Services received'),
  ('PLUSPWPGENBILL', 'WORKORDER', 'PLUSPWPGENBILL', 'wonum = :wonum and siteid = :siteid', 'Planned fees and charges'),
  ('PLUSPSHOWPLANFEECHARGE', 'WORKORDER', 'PLUSPWPGENBILL', 'wonum = :wonum and siteid = :siteid', 'Planned fees shown'),
  ('PLUSPGBTRANS', 'WORKORDER', 'PLUSPGBTRANS', 'wonum = :wonum and siteid = :siteid and (type is null or type not in'
   || ' (select value from synonymdomain where domainid = ''PLUSPGBTRANSTYPE'' and maxvalue = ''QUOTE''))', 'Billing lines (the quote apart)'),
  ('QUOTE', 'WORKORDER', 'PLUSPGBTRANS', 'wonum = :wonum and siteid = :siteid and type in (select value from synonymdomain'
   || ' where domainid = ''PLUSPGBTRANSTYPE'' and maxvalue = ''QUOTE'')', 'The quote'),
  ('PLUSPSHOWACTUALFEECHARGE', 'WORKORDER', 'PLUSPGBTRANS', 'wonum = :wonum and siteid = :siteid', 'Billing lines shown'),
  ('PLUSPSHOWALLPLANFEECHARGE', 'WORKORDER', 'PLUSPWPGENBILL', 'wonum = :wonum and siteid = :siteid', 'Planned fees of it and its tasks'),
  ('CHILDREN', 'WORKORDER', 'WORKORDER', 'parent = :wonum and siteid = :siteid', 'Child work orders'),
  ('PLUSPCUSTOMER', 'WORKORDER', 'PLUSPCUSTOMER', 'customer = :pluspcustomer', 'The customer'),
  ('SHOWTASKS', 'WORKORDER', 'WORKORDER', 'parent = :wonum and siteid = :siteid and istask = 1', 'Tasks'),
  ('COMMODITIES', 'WORKORDER', 'COMMODITIES', 'commodity = :commodity', 'The service of the work order'),
  ('ITEM', 'WPMATERIAL', 'ITEM', 'itemnum = :itemnum and itemsetid = :itemsetid', 'The item'),
  ('ITEM', 'WPTOOL', 'ITEM', 'itemnum = :itemnum and itemsetid = :itemsetid', 'The tool item'),
  ('ITEM', 'MATUSETRANS', 'ITEM', 'itemnum = :itemnum and itemsetid = :itemsetid', 'The item'),
  ('ITEM', 'TOOLTRANS', 'ITEM', 'itemnum = :itemnum and itemsetid = :itemsetid', 'The tool item'),
  ('PLUSPAPPLFLD', 'PLUSPAPPLCOND', 'PLUSPAPPLFLD', 'descriptivename = :descriptivename', 'The field tested'),
  ('CLASSSTRUCTURE', 'PLUSPPRICESCHED', 'CLASSSTRUCTURE', 'classstructureid = :classstructureid', 'Classification of the schedule'))
  v(n, p, c, w, r);
insert into synonymdomain (domainid, maxvalue, value, description, defaults, synonymdomainid)
select d, v, v, t, 1, synonymdomainseq.nextval from (values ('PLUSPGBTRANSTYPE', 'FIXED', 'Fixed price'),
  ('EVALTYPE', 'EQUALS', 'Equals'),
  ('EVALTYPE', 'NOTEQUALS', 'Not equals'), ('EVALTYPE', 'GREATER', 'Greater'), ('EVALTYPE', 'GREATEROREQUAL', 'At least'),
  ('EVALTYPE', 'LESS', 'Less'), ('EVALTYPE', 'LESSOREQUAL', 'At most'), ('EVALTYPE', 'LIKE', 'Contains'),
  ('EVALTYPE', 'NOTLIKE', 'Does not contain'), ('EVALTYPE', 'ISNULL', 'Is empty'), ('EVALTYPE', 'ISNOTNULL', 'Is not empty')) s(d, v, t);
-- The fields of the service agreements (SLA, response plan, price schedule) and of what they apply to: each applies-to
-- row takes its description from its asset (or asset type), location (or site) or service; the classification of an
-- agreement, reached through it, keeps its path read-only while the agreement is active.
alter table pluspapplasset add column if not exists description varchar2(100);
alter table pluspapplasset add column if not exists description_longdescription varchar2(4000);
alter table pluspapplloc add column if not exists description varchar2(100);
alter table pluspapplloc add column if not exists description_longdescription varchar2(4000);
alter table pluspapplserv add column if not exists description varchar2(100);
alter table pluspapplserv add column if not exists description_longdescription varchar2(4000);
alter table asset add column if not exists description varchar2(100);
alter table asset add column if not exists description_longdescription varchar2(4000);
alter table locations add column if not exists description_longdescription varchar2(4000);
alter table site add column if not exists description varchar2(100);
alter table site add column if not exists description_longdescription varchar2(4000);
alter table site add column if not exists active number(1) default 1;
alter table organization add column if not exists active number(1) default 1;
alter table commodities add column if not exists description_longdescription varchar2(4000);
alter table classstructure add column if not exists hierarchypath varchar2(254);
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, maxattributeid)
select o.objectname, c.column_name, c.ordinal_position, case when c.column_name = 'ACTIVE' then 'YORN' else 'ALN' end,
  coalesce(c.character_maximum_length, c.numeric_precision), 0, maxattributeseq.nextval
from (select distinct objectname, entityname from maxobject) o join information_schema.columns c on c.table_name = o.entityname
where o.objectname in ('PLUSPAPPLASSET', 'PLUSPAPPLLOC', 'PLUSPAPPLSERV', 'ASSET', 'LOCATIONS', 'SITE', 'ORGANIZATION',
  'COMMODITIES', 'CLASSSTRUCTURE') and c.column_name in ('DESCRIPTION', 'DESCRIPTION_LONGDESCRIPTION', 'ACTIVE', 'HIERARCHYPATH')
  and not exists (select 1 from maxattribute a where a.objectname = o.objectname and a.attributename = c.column_name);
update maxattribute set classname = 'psdi.plusp.app.pluspserviceagree.PlusPFld' || decode(objectname,
  'PLUSPAPPLASSET', 'AppliesToAssetDescription', 'PLUSPAPPLLOC', 'AppliesToLocDescription', 'AppliesToServiceDescription')
  where objectname in ('PLUSPAPPLASSET', 'PLUSPAPPLLOC', 'PLUSPAPPLSERV') and attributename = 'DESCRIPTION';
update maxattribute set classname = 'psdi.plusp.app.pluspserviceagree.PlusPFld' || decode(attributename, 'ASSETNUM', 'AssetNum',
  'ASSETTYPE', 'AssetType', 'SiteID') where objectname = 'PLUSPAPPLASSET' and attributename in ('ASSETNUM', 'ASSETTYPE', 'SITEID');
update maxattribute set classname = 'psdi.plusp.app.pluspserviceagree.PlusPFld' || decode(attributename, 'LOCATION', 'Location',
  'INCLUDECHILDREN', 'IncludeChildrenLoc', 'ORGID', 'OrgID', 'SYSTEMID', 'SystemID', 'SiteID') where objectname = 'PLUSPAPPLLOC'
  and attributename in ('LOCATION', 'INCLUDECHILDREN', 'ORGID', 'SYSTEMID', 'SITEID');
update maxattribute set classname = 'psdi.plusp.app.pluspserviceagree.PlusPFld' || decode(attributename, 'COMMODITY', 'Commodity',
  'CommodityGroup') where objectname = 'PLUSPAPPLSERV' and attributename in ('COMMODITY', 'COMMODITYGROUP');
-- The SLA's priority value keeps the common internal-priority rule of the SLA section.
update maxattribute set classname = 'psdi.plusp.app.pluspserviceagree.PlusPFld' || decode(attributename, 'STARTDATE', 'StartDate',
  'ENDDATE', 'EndDate', 'SHIFT', 'Shift', 'CLASSSTRUCTUREID', 'ServiceAgreementClassStructureId', 'INTPRIORITYEVAL',
  'ServiceAgreementIntPriorityEval', 'ServiceAgreementIntPriorityValue') where objectname in ('SLA', 'PLUSPRESPPLAN', 'PLUSPPRICESCHED')
  and attributename in ('STARTDATE', 'ENDDATE', 'SHIFT', 'CLASSSTRUCTUREID', 'INTPRIORITYEVAL', 'INTPRIORITYVALUE')
  and not (objectname = 'SLA' and attributename = 'INTPRIORITYVALUE');
update maxattribute set domainid = 'EVALTYPE' where objectname in ('SLA', 'PLUSPRESPPLAN', 'PLUSPPRICESCHED')
  and attributename = 'INTPRIORITYEVAL';
update maxattribute set classname = 'psdi.plusp.app.pluspserviceagree.PlusPFldCalendar' where objectname in ('SLA', 'PLUSPRESPPLAN')
  and attributename = 'CALENDAR';
update maxattribute set classname = 'psdi.plusp.app.pluspserviceagree.PlusPFldClassStructureHierarchyPath'
  where objectname = 'CLASSSTRUCTURE' and attributename = 'HIERARCHYPATH';

-- Job: tickets (ticket: service requests, incidents and problems; PlusPTicketAppBean and the common beans)
-- INCIDENT and PROBLEM are views of TICKET as SR is; the ticket's customer, agreement, billing, service address and
-- totals columns; the children whose totals it reads (labor, fees and charges, activities with their lines). The planned
-- lines, transactions and fees are described in the pricing section, the activities and totals in the work order section.
alter table ticket add column if not exists agreement varchar2(20);
alter table ticket add column if not exists pluspagreement varchar2(20);
alter table ticket add column if not exists plusprevnum number(12);
alter table ticket add column if not exists plusppricesched varchar2(20);
alter table ticket add column if not exists pluspcustponum varchar2(25);
alter table ticket add column if not exists pluspcustchacct varchar2(20);
alter table ticket add column if not exists pluspcostcenter varchar2(20);
alter table ticket add column if not exists pluspbbstatus varchar2(12);
alter table ticket add column if not exists pluspbblinestatus varchar2(12);
alter table ticket add column if not exists pluspbblinenum number(12);
alter table ticket add column if not exists pluspbblinedate date;
alter table ticket add column if not exists pluspquotedprice number(10, 2);
alter table ticket add column if not exists pluspquotetype varchar2(10);
alter table ticket add column if not exists pluspporeq number(1) default 0;
alter table ticket add column if not exists pluspmaxprice number(10, 2);
alter table ticket add column if not exists plusplabbillpr number(10, 2);
alter table ticket add column if not exists pluspfeebillpr number(10, 2);
alter table ticket add column if not exists pluspactlabprice number(10, 2);
alter table ticket add column if not exists pluspactfeeprice number(10, 2);
alter table ticket add column if not exists plusptotalbillpr number(10, 2);
alter table ticket add column if not exists pluspgrtotalbillpr number(10, 2);
alter table ticket add column if not exists pluspaddrischanged number(1) default 0;
alter table ticket add column if not exists pluspstreetaddress varchar2(254);
alter table ticket add column if not exists pluspaddressline2 varchar2(254);
alter table ticket add column if not exists pluspaddressline3 varchar2(254);
alter table ticket add column if not exists pluspcity varchar2(64);
alter table ticket add column if not exists pluspregiondistr varchar2(64);
alter table ticket add column if not exists pluspcounty varchar2(64);
alter table ticket add column if not exists pluspstateprovince varchar2(64);
alter table ticket add column if not exists plusppostalcode varchar2(20);
alter table ticket add column if not exists pluspcountry varchar2(64);
alter table ticket add column if not exists pluspgeocode varchar2(64);
alter table ticket add column if not exists plusptimezone varchar2(64);
alter table ticket add column if not exists plusplatitude number(10, 6);
alter table ticket add column if not exists plusplongitude number(10, 6);
alter table ticket add column if not exists plusprefpoint varchar2(254);
alter table ticket add column if not exists pluspdirections varchar2(254);
alter table ticket add column if not exists pluspdirections_longdescription varchar2(4000);
alter table ticket add column if not exists pluspstaddrnumber varchar2(20);
alter table ticket add column if not exists pluspstaddrdirprfx varchar2(20);
alter table ticket add column if not exists pluspstaddrstreet varchar2(100);
alter table ticket add column if not exists pluspstaddrsttype varchar2(20);
alter table ticket add column if not exists pluspstaddrdirsfx varchar2(20);
alter table ticket add column if not exists pluspstaddrunitnum varchar2(20);
alter table workorder add column if not exists origrecordid varchar2(10);
alter table workorder add column if not exists origrecordclass varchar2(16);
alter table pluspbillline add column if not exists status varchar2(12);
insert into maxobject (objectname, classname, entityname, extendsobject, isview, persistent, maxobjectid) values
  ('INCIDENT', 'psdi.plusp.app.ticket.PlusPIncidentSet', 'TICKET', 'TICKET', 1, 1, maxobjectseq.nextval),
  ('PROBLEM', 'psdi.plusp.app.ticket.PlusPProblemSet', 'TICKET', 'TICKET', 1, 1, maxobjectseq.nextval);
insert into maxview (viewname, viewwhere, maxviewid) values ('INCIDENT', 'class = ''INCIDENT''', 1101),
  ('PROBLEM', 'class = ''PROBLEM''', 1102);
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, persistent, maxattributeid)
select o.objectname, c.column_name, 100 + c.ordinal_position,
  case when c.data_type like 'CHARACTER%' then 'UPPER' when c.data_type like 'TIMESTAMP%' or c.data_type = 'DATE' then 'DATETIME'
    when c.numeric_scale > 0 then 'DECIMAL' when c.numeric_precision = 1 then 'YORN' else 'INTEGER' end,
  coalesce(c.character_maximum_length, c.numeric_precision), coalesce(c.numeric_scale, 0), 1, maxattributeseq.nextval
from maxobject o join information_schema.columns c on c.table_name = o.entityname
where o.objectname in ('TICKET', 'SR', 'INCIDENT', 'PROBLEM', 'LOCATIONS', 'WORKORDER', 'LABTRANS',
  'MATUSETRANS', 'SERVRECTRANS', 'TOOLTRANS', 'WPLABOR', 'WPMATERIAL', 'WPSERVICE', 'WPTOOL', 'PLUSPWPGENBILL',
  'PLUSPGBTRANS', 'PLUSPBILLLINE')
  and not exists (select 1 from maxattribute a where a.objectname = o.objectname and a.attributename = c.column_name);
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, persistent, classname,
  maxattributeid)
select o.o, a, n, 'ALN', l, 0, 0, c, maxattributeseq.nextval from (values ('SR'), ('INCIDENT'), ('PROBLEM')) o(o),
  (values ('PLUSPDIRECNP', 201, 254, 'psdi.plusp.app.ticket.PlusPFldTkDirections'), ('PLUSPDIRECNP_LONGDESCRIPTION', 202,
  4000, 'psdi.plusp.app.ticket.PlusPFldTkDirections'), ('PLUSPPSFILTER', 203, 10, null)) v(a, n, l, c);
update maxattribute set maxtype = 'ALN' where objectname in ('TICKET', 'SR', 'INCIDENT', 'PROBLEM', 'PLUSPGBTRANS')
  and (attributename in ('DESCRIPTION', 'PLUSPCUSTPONUM', 'PLUSPGEOCODE', 'PLUSPTIMEZONE', 'PLUSPREFPOINT', 'PLUSPCITY',
  'PLUSPCOUNTY', 'PLUSPREGIONDISTR') or attributename like 'PLUSPADDRESS%' or attributename like 'PLUSPSTADDR%'
  or attributename like 'PLUSPSTREET%' or attributename like 'PLUSPDIRECTIONS%');
update maxattribute set defaultvalue = '0' where maxtype = 'YORN' and objectname in ('SR', 'INCIDENT', 'PROBLEM', 'PLUSPGBTRANS');
update maxattribute set defaultvalue = objectname where objectname in ('INCIDENT', 'PROBLEM') and attributename = 'CLASS';
update maxattribute set defaultvalue = 'NEW' where objectname in ('INCIDENT', 'PROBLEM') and attributename = 'STATUS';
update maxattribute set defaultvalue = '&AUTOKEY&', autokeyname = 'TICKETID' where objectname in ('INCIDENT', 'PROBLEM')
  and attributename = 'TICKETID';
update maxattribute set classname = 'psdi.plusp.app.ticket.' || case attributename when 'LOCATION' then 'PlusPFldTicketLocation'
  when 'SITEID' then 'PlusPFldTicketSiteId' when 'PLUSPAGREEMENT' then 'PlusPFldTicketAgreement'
  when 'PLUSPCUSTPONUM' then 'PlusPFldTicketCustPoNum' when 'PLUSPGEOCODE' then 'PlusPFldTicketGeoCode'
  when 'PLUSPRESPONSEPLAN' then 'PlusPFldTicketResponsePlan' else 'PlusPFldServiceAddress' end
  where objectname in ('SR', 'INCIDENT', 'PROBLEM') and (attributename in ('LOCATION', 'SITEID', 'PLUSPAGREEMENT',
  'PLUSPCUSTPONUM', 'PLUSPGEOCODE', 'PLUSPRESPONSEPLAN', 'PLUSPCITY', 'PLUSPREGIONDISTR', 'PLUSPCOUNTY',
  'PLUSPSTATEPROVINCE', 'PLUSPPOSTALCODE', 'PLUSPCOUNTRY', 'PLUSPTIMEZONE', 'PLUSPLATITUDE', 'PLUSPLONGITUDE',
  'PLUSPREFPOINT', 'PLUSPSTREETADDRESS') or attributename like 'PLUSPADDRESSLINE%' or attributename like 'PLUSPSTADDR%');
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid)
select n, p.p, c, w, r, maxrelationshipseq.nextval from (values ('SR'), ('INCIDENT'), ('PROBLEM')) p(p), (values
  ('LOCATION', 'LOCATIONS', 'location = :location and siteid = :assetsiteid', 'Location of the ticket'),
  ('PLUSPCUSTOMER', 'PLUSPCUSTOMER', 'customer = :pluspcustomer', 'Customer of the ticket'),
  ('PLUSPPRICESCHED', 'PLUSPPRICESCHED', 'priceschedule = :plusppricesched and agreement = :pluspagreement'
   || ' and revisionnum = :plusprevnum and orgid = :orgid and servicetype = ''PS''', 'Price schedule of the ticket'),
  ('LABTRANS', 'LABTRANS', 'ticketid = :ticketid and ticketclass = :class', 'Labor of the ticket and its activities'),
  ('SHOWACTUALLABOR', 'LABTRANS', 'ticketid = :ticketid and ticketclass = :class and refwo is null',
   'Labor of the ticket itself'),
  ('PLUSPGBTRANS', 'PLUSPGBTRANS', 'ticketid = :ticketid and ticketclass = :class', 'Fees and charges of the ticket'),
  ('PLUSPSHOWACTUALFEECHARGE', 'PLUSPGBTRANS', 'ticketid = :ticketid and ticketclass = :class',
   'Fees and charges of the ticket'),
  ('WOACTIVITY', 'WOACTIVITY', 'origrecordid = :ticketid and origrecordclass = :class', 'Activities of the ticket'),
  ('PLUSPWOTOTALS', 'PLUSPWOTOTALS', null, 'Totals of the ticket'),
  ('PLUSPWOGRTOTALS', 'PLUSPWOGRTOTALS', null, 'Grand totals of the ticket')) v(n, c, w, r)
union all select 'SHOWCHILDREN', 'WOACTIVITY', 'WOACTIVITY', 'parent = :wonum and siteid = :siteid', 'Child activities',
  maxrelationshipseq.nextval
union all select 'WORKORDER', 'LABTRANS', 'WORKORDER', 'wonum = :refwo and siteid = :siteid', 'Work order or activity of the labor',
  maxrelationshipseq.nextval;
insert into synonymdomain (domainid, maxvalue, value, description, defaults, synonymdomainid)
select d.d || 'STATUS', v, v, t, 1, synonymdomainseq.nextval from (values ('INCIDENT'), ('PROBLEM')) d(d),
  (values ('NEW', 'New')) s(v, t)
union all select d, v, v, t, 1, synonymdomainseq.nextval from (values ('PLUSPBILLBATCHST', 'BILLED', 'Billed'),
  ('PLUSPBILLLINEST', 'APPROVED', 'Approved')) s(d, v, t);
insert into maxmessages (msggroup, msgkey, value) select 'plusptotals', k, v from (values ('labelTicketLabor', 'Ticket Labor'),
  ('labelTkFeesandCharges', 'Ticket Fees and Charges'), ('labelActivityLabor', 'Activity Labor'),
  ('labelActivityMaterial', 'Activity Material'), ('labelActivityService', 'Activity Service'),
  ('labelActivityTool', 'Activity Tool'), ('labelActyFeesandCharges', 'Activity Fees and Charges'), ('labelTotal', 'Total'),
  ('labelLabor', 'Labor'), ('labelMaterial', 'Material'), ('labelService', 'Service'), ('labelTool', 'Tool'),
  ('labelFeesAndCharges', 'Fees and Charges')) m(k, v);

-- Job: work orders (workorder, workorder.virtual; beans pluspwo)
-- Work orders with customer, agreement, service address and street details, quote and bill batch fields; activities,
-- changes and releases are views of the work order by class; planned fees (pluspwpgenbill), actual fees and quotes
-- (pluspgbtrans), the planned lines and transactions the totals read, the in-memory totals, the bill lines a quote
-- or a removed schedule reaches, the fee edit settings, and the ancestors of each work order. The planned lines,
-- transactions, fees and bill lines are described in the pricing section; an activity, release or change has the
-- work order's fields and relationships.
alter table workorder add column if not exists taskid number(12);
alter table workorder add column if not exists pluspcostcenter varchar2(20);
alter table workorder add column if not exists pluspcustchacct varchar2(20);
alter table workorder add column if not exists pluspaddrischanged number(1) default 0;
alter table workorder add column if not exists pluspstreetaddress varchar2(254);
alter table workorder add column if not exists pluspaddressline2 varchar2(254);
alter table workorder add column if not exists pluspaddressline3 varchar2(254);
alter table workorder add column if not exists pluspcity varchar2(64);
alter table workorder add column if not exists pluspregiondistr varchar2(64);
alter table workorder add column if not exists pluspcounty varchar2(64);
alter table workorder add column if not exists pluspstateprovince varchar2(64);
alter table workorder add column if not exists plusppostalcode varchar2(20);
alter table workorder add column if not exists pluspcountry varchar2(64);
alter table workorder add column if not exists plusptimezone varchar2(64);
alter table workorder add column if not exists plusplatitude number(10, 6);
alter table workorder add column if not exists plusplongitude number(10, 6);
alter table workorder add column if not exists plusprefpoint varchar2(254);
alter table workorder add column if not exists pluspstaddrnumber varchar2(20);
alter table workorder add column if not exists pluspstaddrdirprfx varchar2(20);
alter table workorder add column if not exists pluspstaddrstreet varchar2(100);
alter table workorder add column if not exists pluspstaddrsttype varchar2(20);
alter table workorder add column if not exists pluspstaddrdirsfx varchar2(20);
alter table workorder add column if not exists pluspstaddrunitnum varchar2(20);
alter table workorder add column if not exists plusporigqtype varchar2(10);
alter table workorder add column if not exists plusporigqprice number(10, 2);
alter table workorder add column if not exists woacceptscharges number(1) default 1;
alter table workorder add column if not exists wogroup varchar2(10);
alter table workorder add column if not exists pluspdirections varchar2(254);
alter table workorder add column if not exists pluspdirections_longdescription varchar2(4000);
alter table wpeditsetting add column if not exists orgid varchar2(8);
alter table wpeditsetting add column if not exists status varchar2(12);
alter table wpeditsetting add column if not exists pluspeditfees number(1) default 0;
-- tables pluspwpgenbill, pluspgbtrans and pluspbillline: see the pricing section
alter table pluspwpgenbill add column if not exists description_longdescription varchar2(4000);
alter table pluspgbtrans add column if not exists description_longdescription varchar2(4000);
alter table pluspgbtrans add column if not exists origquotetype varchar2(10);
alter table pluspgbtrans add column if not exists origquotedprice number(10, 2);
alter table pluspgbtrans add column if not exists origquoteby varchar2(30);
alter table pluspgbtrans add column if not exists origquotedate date;
alter table pluspbillline add column if not exists refwo varchar2(10);
alter table pluspbillline add column if not exists quotetype varchar2(10);
alter table pluspbillline add column if not exists quotedprice number(10, 2);
create view if not exists woancestor as with recursive a (wonum, ancestor, siteid, hierarchylevels) as
  (select wonum, wonum, siteid, 0 from workorder union all select a.wonum, w.parent, a.siteid, a.hierarchylevels + 1
  from a join workorder w on w.wonum = a.ancestor and w.siteid = a.siteid where w.parent is not null)
  select wonum, ancestor, siteid, hierarchylevels from a;
insert into maxobject (objectname, classname, entityname, extendsobject, description, servicename, persistent, mainobject,
  maxobjectid) values
  ('WOACTIVITY', 'psdi.plusp.app.workorder.PlusPWOActivitySet', 'WORKORDER', 'WORKORDER', 'Activities', 'WORKORDER', 1, 1,
   maxobjectseq.nextval),
  ('WORELEASE', 'psdi.plusp.app.workorder.PlusPWOReleaseSet', 'WORKORDER', 'WORKORDER', 'Releases', 'WORKORDER', 1, 1,
   maxobjectseq.nextval),
  ('WOCHANGE', 'psdi.plusp.app.workorder.PlusPWOChangeSet', 'WORKORDER', 'WORKORDER', 'Changes', 'WORKORDER', 1, 1,
   maxobjectseq.nextval),
  ('WPEDITSETTING', 'psdi.mbo.MboSet', 'WPEDITSETTING', null, 'Plan edit settings', 'WORKORDER', 1, 0, maxobjectseq.nextval),
  ('PLUSPWOTOTALS', 'psdi.plusp.app.workorder.virtual.PlusPWOTotalsSet', null, null, 'Totals of a work order', 'WORKORDER',
   0, 0, maxobjectseq.nextval),
  ('PLUSPWOGRTOTALS', 'psdi.plusp.app.workorder.virtual.PlusPWOGrTotalsSet', null, null, 'Totals with child work orders',
   'WORKORDER', 0, 0, maxobjectseq.nextval);
update maxobject set isview = 1 where objectname in ('WOACTIVITY', 'WORELEASE', 'WOCHANGE');
insert into maxview (viewname, viewwhere, maxviewid) values ('WOACTIVITY', 'woclass = ''ACTIVITY''', 901),
  ('WORELEASE', 'woclass = ''RELEASE''', 902), ('WOCHANGE', 'woclass = ''CHANGE''', 903);
insert into maxtable (tablename, uniquecolumnname) values ('WPEDITSETTING', 'WPEDITSETTINGID');
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, maxattributeid)
select o.objectname, c.column_name, c.ordinal_position,
  case when c.data_type like 'CHARACTER%' then case when c.column_name like '%DESCRIPTION' then 'ALN' else 'UPPER' end
    when c.data_type like 'TIMESTAMP%' or c.data_type = 'DATE' then 'DATETIME'
    when c.numeric_precision = 1 then 'YORN' when c.numeric_scale > 0 then 'DECIMAL' else 'INTEGER' end,
  coalesce(c.character_maximum_length, c.numeric_precision), coalesce(c.numeric_scale, 0), maxattributeseq.nextval
from maxobject o join information_schema.columns c on c.table_name = o.entityname
where o.objectname in ('WORKORDER', 'PLUSPWPGENBILL', 'PLUSPGBTRANS', 'PLUSPBILLLINE', 'WPEDITSETTING',
  'WPLABOR', 'WPITEM', 'WPMATERIAL', 'WPSERVICE', 'WPTOOL', 'LABTRANS', 'MATUSETRANS', 'SERVRECTRANS', 'TOOLTRANS')
  and not exists (select 1 from maxattribute a where a.objectname = o.objectname and a.attributename = c.column_name);
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, persistent, classname,
  maxattributeid) values
  ('WORKORDER', 'PLUSPTOTALBILLPR', 901, 'AMOUNT', 10, 2, 0, 'psdi.plusp.app.workorder.PlusPFldTotalBillPR',
   maxattributeseq.nextval),
  ('WORKORDER', 'PLUSPGRTOTALBILLPR', 902, 'AMOUNT', 10, 2, 0, 'psdi.plusp.app.workorder.PlusPFldGRTotalBillPR',
   maxattributeseq.nextval),
  ('WORKORDER', 'PLUSPDIRECNP', 903, 'ALN', 254, 0, 0, null, maxattributeseq.nextval),
  ('WORKORDER', 'PLUSPDIRECNP_LONGDESCRIPTION', 904, 'ALN', 4000, 0, 0, null, maxattributeseq.nextval),
  ('WORKORDER', 'PLUSPPSFILTER', 905, 'ALN', 10, 0, 0, null, maxattributeseq.nextval),
  ('PLUSPWOTOTALS', 'RESOURCE', 1, 'ALN', 50, 0, 0, null, maxattributeseq.nextval),
  ('PLUSPWOTOTALS', 'ESTIMATEDCOST', 2, 'AMOUNT', 10, 2, 0, null, maxattributeseq.nextval),
  ('PLUSPWOTOTALS', 'ESTIMATEDPRICE', 3, 'AMOUNT', 10, 2, 0, null, maxattributeseq.nextval),
  ('PLUSPWOTOTALS', 'ACTUALCOST', 4, 'AMOUNT', 10, 2, 0, null, maxattributeseq.nextval),
  ('PLUSPWOTOTALS', 'ACTUALPRICE', 5, 'AMOUNT', 10, 2, 0, null, maxattributeseq.nextval);
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, persistent, maxattributeid)
select 'PLUSPWOGRTOTALS', attributename, attributeno, maxtype, length, scale, 0, maxattributeseq.nextval from maxattribute
  where objectname = 'PLUSPWOTOTALS';
update maxattribute set maxtype = 'ALN' where objectname = 'WORKORDER' and (attributename in ('DESCRIPTION', 'PLUSPCUSTPONUM',
  'PLUSPGEOCODE', 'PLUSPTIMEZONE', 'PLUSPREFPOINT', 'PLUSPCITY', 'PLUSPCOUNTY', 'PLUSPREGIONDISTR')
  or attributename like 'PLUSPADDRESS%' or attributename like 'PLUSPSTADDR%' or attributename like 'PLUSPSTREET%');
update maxattribute set classname = 'psdi.plusp.app.workorder.PlusPFldWOLoc' where objectname = 'WORKORDER'
  and attributename = 'LOCATION';
update maxattribute set classname = 'psdi.plusp.app.workorder.PlusPFldWOAgreement' where objectname = 'WORKORDER'
  and attributename = 'PLUSPAGREEMENT';
update maxattribute set classname = 'psdi.plusp.app.workorder.PlusPFldWOLatitude' where objectname = 'WORKORDER'
  and attributename = 'PLUSPLATITUDE';
update maxattribute set classname = 'psdi.plusp.app.workorder.PlusPFldWOLongitude' where objectname = 'WORKORDER'
  and attributename = 'PLUSPLONGITUDE';
update maxattribute set classname = 'psdi.plusp.app.workorder.' || decode(attributename, 'PARENT', 'PlusPFldWOParent',
  'PLUSPRESPONSEPLAN', 'PlusPFldResponsePlan', 'PLUSPSTADDRDIRPRFX', 'PlusPFldWOStAddrDirPrfx', 'PlusPFldWOStAddrDirSfx')
  where objectname = 'WORKORDER' and attributename in ('PARENT', 'PLUSPRESPONSEPLAN', 'PLUSPSTADDRDIRPRFX', 'PLUSPSTADDRDIRSFX');
update maxattribute set domainid = 'PLUSPSTADDRDIR' where objectname = 'WORKORDER'
  and attributename in ('PLUSPSTADDRDIRPRFX', 'PLUSPSTADDRDIRSFX');
update maxattribute set defaultvalue = '1' where objectname = 'WORKORDER' and attributename = 'WOACCEPTSCHARGES';
update maxattribute set maxtype = 'ALN' where objectname = 'WORKORDER' and attributename like 'PLUSPDIRECTIONS%';
update maxattribute set classname = 'psdi.plusp.app.pluspbill.PlusPFldGBTransQuoteType', domainid = 'PLUSPQUOTETYPE'
  where objectname = 'PLUSPGBTRANS' and attributename = 'QUOTETYPE';
update maxattribute set classname = 'psdi.plusp.app.pluspbill.PlusPFldGBTransQuotedPrice' where objectname = 'PLUSPGBTRANS'
  and attributename = 'QUOTEDPRICE';
update maxattribute set defaultvalue = 'WORKORDER' where objectname = 'WORKORDER' and attributename = 'WOCLASS';
update maxattribute set maxtype = 'AMOUNT' where objectname in ('WORKORDER', 'PLUSPWPGENBILL', 'PLUSPGBTRANS', 'PLUSPBILLLINE',
  'WPLABOR', 'WPITEM', 'WPMATERIAL', 'WPSERVICE', 'WPTOOL', 'LABTRANS', 'MATUSETRANS', 'SERVRECTRANS', 'TOOLTRANS')
  and (attributename like '%PRICE' or attributename like '%BILLPR' or attributename = 'LINECOST');
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, persistent, required, classname,
  defaultvalue, autokeyname, domainid, maxattributeid)
select v.o, a.attributename, a.attributeno, a.maxtype, a.length, a.scale, a.persistent, a.required, a.classname,
  case a.attributename when 'WOCLASS' then v.c else a.defaultvalue end, a.autokeyname, a.domainid,
  maxattributeseq.nextval
from maxattribute a join (values ('WOACTIVITY', 'WORKORDER', 'ACTIVITY'), ('WORELEASE', 'WORKORDER', 'RELEASE'),
  ('WOCHANGE', 'WORKORDER', 'CHANGE')) v(o, p, c) on a.objectname = v.p;
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid)
select n, 'WORKORDER', c, w, r, maxrelationshipseq.nextval from (values
  ('LOCATION', 'LOCATIONS', 'location = :location and siteid = :siteid', 'Location of the work order'),
  ('PARENT', 'WORKORDER', 'wonum = :parent and siteid = :siteid', 'Parent work order'),
  ('WOACTIVITY', 'WOACTIVITY', 'parent = :wonum and siteid = :siteid and istask = 1', 'Activities (tasks) of the work order'),
  ('PLUSPWOTOTALS', 'PLUSPWOTOTALS', null, 'Totals'),
  ('PLUSPWOGRTOTALS', 'PLUSPWOGRTOTALS', null, 'Totals with the child work orders'),
  ('SERVRECTRANS', 'SERVRECTRANS', 'refwo = :wonum and siteid = :siteid', 'Service receipts')
) v(n, c, w, r);
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid)
select r.name, v.o, r.child, r.whereclause, r.remarks, maxrelationshipseq.nextval from maxrelationship r
  join (values ('WOACTIVITY'), ('WORELEASE'), ('WOCHANGE')) v(o) on r.parent = 'WORKORDER'
  where not exists (select 1 from maxrelationship f where f.name = r.name and f.parent = r.parent
  and f.maxrelationshipid < r.maxrelationshipid);
insert into synonymdomain (domainid, maxvalue, value, description, defaults, synonymdomainid)
select d, v, v, t, 1, synonymdomainseq.nextval from (values ('WOSTATUS', 'APPR', 'Approved'),
  ('PLUSPQUOTETYPE', 'FIXED', 'Fixed price'), ('PLUSPQUOTETYPE', 'NTE', 'Not to exceed')) s(d, v, t);
insert into maxmessages (msggroup, msgkey, value) values ('pluspservprov', 'Labor', 'Labor'),
  ('pluspservprov', 'Material', 'Material'), ('pluspservprov', 'Service', 'Service'), ('pluspservprov', 'Tool', 'Tool'),
  ('pluspservprov', 'FeesAndCharges', 'Fees and Charges');

-- Job: billing (pluspbill, pluspbill.virtual; beans pluspbill)
-- Bill batches (and the pre-bill view of them) with their bill lines, status histories, the change-status dialog
-- objects and the price summary of a line; what the batch reads and writes on work orders, tickets, sales orders,
-- agreements and customers; the labor, material, tool, service and fee (GB) transactions of a line; the status
-- histories of work orders and tickets that tell when an order became billable.
create table if not exists pluspbillbatch (billbatchnum varchar2(20) not null, description varchar2(100),
  description_longdescription varchar2(4000), status varchar2(12), statusdate date, changedby varchar2(30),
  changeddate date, orgid varchar2(8), customer varchar2(20), agreement varchar2(20), revisionnum number(12),
  billenddate date, reqreviewdate date, reviewedby varchar2(30), revieweddate date, lastbilldate date,
  paymentterms varchar2(20), pretaxtotal number(10,2), totaltax number(10,2), batchtotal number(10,2),
  billtostreetaddr varchar2(100), billtoaddressline2 varchar2(100), billtoaddressline3 varchar2(100),
  billtocity varchar2(36), billtoregion varchar2(36), billtocounty varchar2(36), billtostateprov varchar2(36),
  billtopostalcode varchar2(12), billtocountry varchar2(36), pluspbillbatchid number(12) not null);
-- table pluspbillline: see the pricing section
alter table pluspbillline add column if not exists siteid varchar2(8);
alter table pluspbillline add column if not exists woclass varchar2(16);
alter table pluspbillline add column if not exists ticketid varchar2(10);
alter table pluspbillline add column if not exists ticketclass varchar2(16);
alter table pluspbillline add column if not exists salesordernum varchar2(12);
alter table pluspbillline add column if not exists custchargeacct varchar2(20);
alter table pluspbillline add column if not exists custcostcenter varchar2(20);
alter table pluspbillline add column if not exists pricesched varchar2(20);
alter table pluspbillline add column if not exists revnum number(12);
alter table pluspbillline add column if not exists totalcost number(10,2);
alter table pluspbillline add column if not exists billedprice number(10,2);
alter table pluspbillline add column if not exists agreedprice number(10,2);
alter table pluspbillline add column if not exists totaltranstax number(10,2);
alter table pluspbillline add column if not exists statusdate date;
alter table pluspbillline add column if not exists changedby varchar2(30);
alter table pluspbillline add column if not exists changeddate date;
create table if not exists pluspbatchsthist (billbatchnum varchar2(20), orgid varchar2(8), status varchar2(12),
  changeby varchar2(30), changedate date, memo varchar2(254), pluspbatchsthistid number(12) not null);
create table if not exists plusplinesthist (billbatchnum varchar2(20), linenum number(12), orgid varchar2(8),
  status varchar2(12), batchstatus varchar2(12), changeby varchar2(30), changedate date, memo varchar2(254),
  plusplinesthistid number(12) not null);
create table if not exists wostatus (wonum varchar2(10), siteid varchar2(8), status varchar2(12), changedate date,
  changeby varchar2(30), memo varchar2(254), wostatusid number(12) not null);
create table if not exists tkstatus (ticketid varchar2(10), class varchar2(16), status varchar2(12), changedate date,
  changeby varchar2(30), memo varchar2(254), tkstatusid number(12) not null);
alter table workorder add column if not exists description_longdescription varchar2(4000);
alter table ticket add column if not exists description_longdescription varchar2(4000);
alter table pluspsalesorder add column if not exists description_longdescription varchar2(4000);
alter table labtrans add column if not exists genapprservreceipt number(1) default 0;
alter table pluspagreement add column if not exists paymentterms varchar2(20);
alter table pluspagreement add column if not exists showcost number(1);
alter table pluspagreement add column if not exists lastbilldate date;
alter table pluspcustomer add column if not exists billtoaddressline3 varchar2(100);
alter table pluspcustomer add column if not exists lastbilldate date;
insert into maxobject (objectname, classname, entityname, extendsobject, description, servicename, persistent, mainobject,
  maxobjectid)
select o, 'psdi.plusp.app.pluspbill.' || c, e, x, d, 'PLUSPBILL', p, m, maxobjectseq.nextval from (values
  ('PLUSPBILLBATCH', 'PlusPBillBatchSet', 'PLUSPBILLBATCH', null, 'Bill batches', 1, 1),
  ('PLUSPPREBILLB', 'PlusPPreBillBatchSet', 'PLUSPBILLBATCH', 'PLUSPBILLBATCH', 'Bill batches to review', 1, 1),
  ('PLUSPBILLLINE', 'PlusPBillLineSet', 'PLUSPBILLLINE', null, 'Bill lines', 1, 0),
  ('PLUSPPREBILLL', 'PlusPPreBillLineSet', 'PLUSPBILLLINE', 'PLUSPBILLLINE', 'Bill lines to review', 1, 0),
  ('PLUSPBATCHSTHIST', 'PlusPBatchStatusHistorySet', 'PLUSPBATCHSTHIST', null, 'Bill batch status history', 1, 0),
  ('PLUSPLINESTHIST', 'PlusPLineStatusHistorySet', 'PLUSPLINESTHIST', null, 'Bill line status history', 1, 0),
  ('PLUSPBATCHSTATUS', 'virtual.PlusPBatchStatusSet', null, null, 'Change bill batch status', 0, 0),
  ('PLUSPLINESTATUS', 'virtual.PlusPLineStatusSet', null, null, 'Change bill line status', 0, 0),
  ('PLUSPBILLPRICE', 'virtual.PlusPBillPriceSet', null, null, 'Bill price by transaction', 0, 0)) v(o, c, e, x, d, p, m)
union all select 'WOSTATUS', 'psdi.mbo.MboSet', 'WOSTATUS', null, 'Work order status history', null, 1, 0,
  maxobjectseq.nextval
union all select 'TKSTATUS', 'psdi.mbo.MboSet', 'TKSTATUS', null, 'Ticket status history', null, 1, 0, maxobjectseq.nextval
union all select 'TICKET', 'psdi.app.ticket.TicketSet', 'TICKET', null, 'Tickets', null, 1, 0, maxobjectseq.nextval;
update maxobject set isview = 1 where objectname in ('PLUSPPREBILLB', 'PLUSPPREBILLL');
insert into maxtable (tablename, uniquecolumnname) values ('PLUSPBILLBATCH', 'PLUSPBILLBATCHID'),
  ('PLUSPBATCHSTHIST', 'PLUSPBATCHSTHISTID'), ('PLUSPLINESTHIST', 'PLUSPLINESTHISTID'), ('WOSTATUS', 'WOSTATUSID'),
  ('TKSTATUS', 'TKSTATUSID');
insert into maxservice (servicename, classname) values ('PLUSPBILL', 'psdi.plusp.app.pluspbill.PlusPBillService');
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, maxattributeid)
select o.objectname, c.column_name, 300 + c.ordinal_position,
  case when c.data_type like 'CHARACTER%' then case when regexp_like(c.column_name, '^(DESCRIPTION.*|MEMO|BILLTO.*)$')
    then 'ALN' else 'UPPER' end when c.data_type like 'TIMESTAMP%' or c.data_type = 'DATE' then 'DATETIME'
    when c.numeric_precision = 1 then 'YORN' when c.numeric_scale > 0 then 'AMOUNT' else 'INTEGER' end,
  coalesce(c.character_maximum_length, c.numeric_precision), coalesce(c.numeric_scale, 0), maxattributeseq.nextval
from maxobject o join information_schema.columns c on c.table_name = o.entityname
where o.objectname in ('PLUSPBILLBATCH', 'PLUSPPREBILLB', 'PLUSPBILLLINE', 'PLUSPPREBILLL', 'PLUSPBATCHSTHIST',
  'PLUSPLINESTHIST', 'WOSTATUS', 'TKSTATUS', 'WORKORDER', 'WOACTIVITY', 'WORELEASE', 'WOCHANGE', 'TICKET', 'SR',
  'INCIDENT', 'PROBLEM', 'PLUSPSALESORDER', 'LABTRANS', 'PLUSPAGREEMENT', 'PLUSPCUSTOMER')
  and not exists (select 1 from maxattribute a where a.objectname = o.objectname and a.attributename = c.column_name);
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, persistent, maxattributeid)
select o, a, n, t, l, s, 0, maxattributeseq.nextval from (values ('PLUSPBILLLINE'), ('PLUSPPREBILLL')) x(o), (values
  ('ORDER', 401, 'UPPER', 12, 0), ('CLASS', 402, 'UPPER', 16, 0), ('DESCRIPTION', 403, 'ALN', 100, 0),
  ('DESCRIPTION_LONGDESCRIPTION', 404, 'ALN', 4000, 0), ('DATECOMPLETED', 405, 'DATETIME', 0, 0)) v(a, n, t, l, s)
union all select o, a, n, t, l, s, 0, maxattributeseq.nextval from (values ('PLUSPBATCHSTATUS'), ('PLUSPLINESTATUS')) x(o),
  (values ('STATUS', 1, 'UPPER', 12, 0), ('CURSTATUS', 2, 'UPPER', 12, 0), ('ASOFDATE', 3, 'DATETIME', 0, 0),
  ('MEMO', 4, 'ALN', 254, 0), ('BILLBATCHNUM', 5, 'UPPER', 20, 0), ('ORGID', 6, 'UPPER', 8, 0),
  ('DESCRIPTION', 7, 'ALN', 100, 0), ('DESCRIPTION_LONGDESCRIPTION', 8, 'ALN', 4000, 0)) v(a, n, t, l, s)
union all select o, a, n, 'INTEGER', 12, 0, 0, maxattributeseq.nextval from (values ('PLUSPBATCHSTATUS', 'PLUSPBILLBATCHID', 9),
  ('PLUSPLINESTATUS', 'PLUSPBILLLINEID', 9), ('PLUSPLINESTATUS', 'LINENUM', 10)) v(o, a, n)
union all select 'PLUSPBILLPRICE', a, n, t, l, s, 0, maxattributeseq.nextval from (values ('TRANSACTION', 1, 'ALN', 50, 0),
  ('BILLPRICE', 2, 'AMOUNT', 10, 2), ('LINECOST', 3, 'AMOUNT', 10, 2)) v(a, n, t, l, s);
update maxattribute set required = 1 where objectname in ('PLUSPBILLBATCH', 'PLUSPPREBILLB')
  and attributename in ('BILLBATCHNUM', 'ORGID', 'CUSTOMER', 'AGREEMENT', 'BILLENDDATE');
update maxattribute set defaultvalue = '&AUTOKEY&', autokeyname = 'BILLBATCHNUM'
  where objectname in ('PLUSPBILLBATCH', 'PLUSPPREBILLB') and attributename = 'BILLBATCHNUM';
update maxattribute set classname = 'psdi.plusp.app.pluspbill.' || case attributename when 'AGREEMENT' then 'PlusPFldAgreement'
  when 'CUSTOMER' then 'PlusPFldCustomer' when 'BILLENDDATE' then 'PlusPFldBillEndDate'
  when 'REQREVIEWDATE' then 'PlusPFldRequiredDate' when 'REVISIONNUM' then 'PlusPFldRevisionNum'
  when 'STATUS' then decode(objectname, 'PLUSPBILLBATCH', 'PlusPFldBBStatus', 'PlusPFldBillReviewStatus') end
  where objectname in ('PLUSPBILLBATCH', 'PLUSPPREBILLB')
  and attributename in ('AGREEMENT', 'CUSTOMER', 'BILLENDDATE', 'REQREVIEWDATE', 'REVISIONNUM', 'STATUS');
update maxattribute set classname = 'psdi.plusp.app.pluspbill.PlusPFldStatus'
  where objectname in ('PLUSPBILLLINE', 'PLUSPPREBILLL') and attributename = 'STATUS';
update maxattribute set classname = 'psdi.plusp.app.pluspbill.virtual.PlusPFldLineStatusStatus'
  where objectname = 'PLUSPLINESTATUS' and attributename = 'STATUS';
update maxattribute set domainid = decode(objectname, 'PLUSPBILLBATCH', 'PLUSPBILLBATCHST', 'PLUSPPREBILLB', 'PLUSPBILLBATCHST',
  'PLUSPBATCHSTATUS', 'PLUSPBILLBATCHST', 'PLUSPBILLLINEST') where attributename = 'STATUS' and objectname in ('PLUSPBILLBATCH',
  'PLUSPPREBILLB', 'PLUSPBATCHSTATUS', 'PLUSPBILLLINE', 'PLUSPPREBILLL', 'PLUSPLINESTATUS');
update maxattribute set classname = 'psdi.plusp.app.pluspbill.PlusPFldBillPrice'
  where attributename = 'PLUSPBILLPRICE' and objectname in ('LABTRANS', 'MATUSETRANS', 'TOOLTRANS', 'SERVRECTRANS')
  or attributename = 'BILLPRICE' and objectname = 'PLUSPGBTRANS';
update maxattribute set classname = 'psdi.plusp.app.pluspbill.' || decode(attributename, 'TASKID', 'PlusPFldTaskID',
  'CLASSSTRUCTUREID', 'PlusPFldGBTransClassStructureId', 'HIERARCHYPATH', 'PlusPFldGBTransHierarchyPath',
  'KPINAME', 'PlusPFldGBTransKPIName', 'PlusPFldGBTransMeterName') where objectname = 'PLUSPGBTRANS'
  and attributename in ('TASKID', 'CLASSSTRUCTUREID', 'HIERARCHYPATH', 'KPINAME', 'METERNAME');
-- the KPIs, meters and classifications that a fee counted by KPI, usage or class names
alter table classstructure add column if not exists hierarchypath varchar2(254);
create table if not exists kpimain (kpiname varchar2(20) not null, description varchar2(100), kpimainid number(12) not null);
alter table kpimain add column if not exists cautionmin number(10,2);
alter table kpimain add column if not exists cautionmax number(10,2);
create table if not exists meter (metername varchar2(10) not null, description varchar2(100), meterid number(12) not null);
insert into maxobject (objectname, classname, entityname, persistent, maxobjectid) values
  ('KPIMAIN', 'psdi.mbo.MboSet', 'KPIMAIN', 1, maxobjectseq.nextval), ('METER', 'psdi.mbo.MboSet', 'METER', 1, maxobjectseq.nextval);
insert into maxtable (tablename, uniquecolumnname) values ('KPIMAIN', 'KPIMAINID'), ('METER', 'METERID');
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, persistent, maxattributeid) values
  ('CLASSSTRUCTURE', 'HIERARCHYPATH', 8, 'ALN', 254, 1, maxattributeseq.nextval),
  ('KPIMAIN', 'KPINAME', 1, 'UPPER', 20, 1, maxattributeseq.nextval),
  ('KPIMAIN', 'DESCRIPTION', 2, 'ALN', 100, 1, maxattributeseq.nextval),
  ('KPIMAIN', 'KPIMAINID', 3, 'BIGINT', 12, 1, maxattributeseq.nextval),
  ('METER', 'METERNAME', 1, 'UPPER', 10, 1, maxattributeseq.nextval),
  ('METER', 'DESCRIPTION', 2, 'ALN', 100, 1, maxattributeseq.nextval),
  ('METER', 'METERID', 3, 'BIGINT', 12, 1, maxattributeseq.nextval);
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, persistent, maxattributeid) values
  ('KPIMAIN', 'CAUTIONMIN', 4, 'DECIMAL', 10, 2, 1, maxattributeseq.nextval),
  ('KPIMAIN', 'CAUTIONMAX', 5, 'DECIMAL', 10, 2, 1, maxattributeseq.nextval);
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid) values
  ('KPIMAIN', 'PLUSPGBTRANS', 'KPIMAIN', 'kpiname = :kpiname', 'KPI measured', maxrelationshipseq.nextval);
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid) values
  ('CLASSSTRUCTURE', 'PLUSPGBTRANS', 'CLASSSTRUCTURE', 'classstructureid = :classstructureid', 'Classification counted',
   maxrelationshipseq.nextval);
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid)
select n, p, c, w, r, maxrelationshipseq.nextval from (values
  ('PLUSPBILLBATCH_BILLLINE', 'PLUSPBILLBATCH', 'PLUSPBILLLINE', 'billbatchnum = :billbatchnum and orgid = :orgid', 'Lines'),
  ('PLUSPBILLBATCH_BILLLINE', 'PLUSPPREBILLB', 'PLUSPPREBILLL', 'billbatchnum = :billbatchnum and orgid = :orgid', 'Lines'),
  ('PLUSPBILLBATCH_BATCHSTHIST', 'PLUSPBILLBATCH', 'PLUSPBATCHSTHIST', 'billbatchnum = :billbatchnum and orgid = :orgid',
   'Status history'),
  ('PLUSPBATCHSTATUS', 'PLUSPBILLBATCH', 'PLUSPBATCHSTATUS', null, 'Change status dialog'),
  ('PLUSPBILLBATCH_AGREEAPPRREV', 'PLUSPBILLBATCH', 'PLUSPAGREEMENT', 'agreement = :agreement and revisionnum = :revisionnum'
   || ' and orgid = :orgid and status in (select value from synonymdomain where domainid = ''PLUSPAGREESTATUS'' and maxvalue = ''APPR'')',
   'The approved agreement revision billed'),
  ('PLUSPBILLLINE_LINESTHIST', 'PLUSPBILLLINE', 'PLUSPLINESTHIST', 'billbatchnum = :billbatchnum and linenum = :linenum'
   || ' and orgid = :orgid', 'Status history'),
  ('PLUSPLINESTATUS', 'PLUSPBILLLINE', 'PLUSPLINESTATUS', null, 'Change status dialog'),
  ('PLUSPBILLLINE_BILLPRICE', 'PLUSPBILLLINE', 'PLUSPBILLPRICE', null, 'Bill price by transaction'),
  ('PLUSPBILLLINE_WORKORDER', 'PLUSPBILLLINE', 'WORKORDER', 'wonum = :refwo and siteid = :siteid', 'The work order billed'),
  ('TICKET', 'PLUSPBILLLINE', 'TICKET', 'ticketid = :ticketid and class = :ticketclass', 'The ticket billed'),
  ('PLUSPSALESORDER', 'PLUSPBILLLINE', 'PLUSPSALESORDER', 'salesordernum = :salesordernum and siteid = :siteid',
   'The sales order billed'),
  ('PLUSPBILLLINE_LABTRANS', 'PLUSPBILLLINE', 'LABTRANS', 'refwo = :refwo and siteid = :siteid'
   || ' or ticketid = :ticketid and ticketclass = :ticketclass', 'Labor of the order'),
  ('PLUSPBILLLINE_MATUSETRANS', 'PLUSPBILLLINE', 'MATUSETRANS', 'refwo = :refwo and tositeid = :siteid', 'Materials used'),
  ('PLUSPBILLLINE_TOOLTRANS', 'PLUSPBILLLINE', 'TOOLTRANS', 'refwo = :refwo and siteid = :siteid', 'Tools used'),
  ('PLUSPBILLLINE_SERVRECTRANS', 'PLUSPBILLLINE', 'SERVRECTRANS', 'refwo = :refwo and siteid = :siteid', 'Services received'),
  ('PLUSPBILLLINE_GBT', 'PLUSPBILLLINE', 'PLUSPGBTRANS', '(wonum = :refwo and siteid = :siteid or ticketid = :ticketid'
   || ' and ticketclass = :ticketclass or salesordernum = :salesordernum and siteid = :siteid) and (type is null or type not in'
   || ' (select value from synonymdomain where domainid = ''PLUSPGBTRANSTYPE'' and maxvalue = ''QUOTE''))', 'Fees and charges'),
  ('WOUNAPPRLABOR', 'WORKORDER', 'LABTRANS', 'refwo = :wonum and siteid = :siteid and genapprservreceipt = :no',
   'Labor not approved'),
  ('WOSTATUS', 'WORKORDER', 'WOSTATUS', 'wonum = :wonum and siteid = :siteid', 'Status history'),
  ('WOSTATUS', 'WOACTIVITY', 'WOSTATUS', 'wonum = :wonum and siteid = :siteid', 'Status history'),
  ('WOSTATUS', 'WORELEASE', 'WOSTATUS', 'wonum = :wonum and siteid = :siteid', 'Status history'),
  ('WOSTATUS', 'WOCHANGE', 'WOSTATUS', 'wonum = :wonum and siteid = :siteid', 'Status history'),
  ('TKSTATUS', 'SR', 'TKSTATUS', 'ticketid = :ticketid and class = :class', 'Status history'),
  ('TKSTATUS', 'INCIDENT', 'TKSTATUS', 'ticketid = :ticketid and class = :class', 'Status history'),
  ('TKSTATUS', 'PROBLEM', 'TKSTATUS', 'ticketid = :ticketid and class = :class', 'Status history')) v(n, p, c, w, r);
insert into maxrelationship (name, parent, child, whereclause, remarks, maxrelationshipid)
select r.name, v.o, decode(r.child, 'PLUSPBILLLINE', 'PLUSPPREBILLL', r.child), r.whereclause, r.remarks,
  maxrelationshipseq.nextval from maxrelationship r join (values ('PLUSPBILLBATCH', 'PLUSPPREBILLB'),
  ('PLUSPBILLLINE', 'PLUSPPREBILLL'), ('SR', 'TICKET')) v(p, o) on r.parent = v.p
  where not exists (select 1 from maxrelationship f where f.name = r.name and f.parent = v.o);
insert into maxattribute (objectname, attributename, attributeno, maxtype, length, scale, persistent, required, classname,
  defaultvalue, autokeyname, domainid, maxattributeid)
select 'PLUSPPREBILLL', a.attributename, a.attributeno, a.maxtype, a.length, a.scale, a.persistent, a.required, a.classname,
  a.defaultvalue, a.autokeyname, a.domainid, maxattributeseq.nextval from maxattribute a where a.objectname = 'PLUSPBILLLINE'
  and not exists (select 1 from maxattribute b where b.objectname = 'PLUSPPREBILLL' and b.attributename = a.attributename);
insert into synonymdomain (domainid, maxvalue, value, description, defaults, synonymdomainid)
select d, v, v, t, 1, synonymdomainseq.nextval from (values ('PLUSPBILLBATCHST', 'INPROGRESS', 'In progress'),
  ('PLUSPBILLBATCHST', 'PREBILL', 'Pre-billed'), ('PLUSPBILLBATCHST', 'REVIEWED', 'Reviewed'),
  ('PLUSPBILLBATCHST', 'CANCEL', 'Cancelled'), ('PLUSPBILLLINEST', 'WAPPR', 'Waiting on approval'),
  ('PLUSPBILLLINEST', 'HOLD', 'On hold'), ('PLUSPBILLLINEST', 'DISPUTE', 'In dispute'),
  ('PLUSPBILLLINEST', 'RESOLVED', 'Resolved'), ('PLUSPBILLLINEST', 'REMOVED', 'Removed')) s(d, v, t);
insert into autokey (autokeyname, seed, autokeyid) values ('BILLBATCHNUM', 1001, autokeyseq.nextval);
insert into maxmessages (msggroup, msgkey, value) values ('pluspservprov', 'Total', 'Total');

-- What the customer's rules read from objects of other jobs (their sections may hold more of them): the keys and
-- the fields named in the customer's where clauses and status checks.
alter table workorder add column if not exists pluspcustomer varchar2(20);
alter table ticket add column if not exists pluspcustomer varchar2(20);
alter table classstructure add column if not exists pluspcustomer varchar2(20);
alter table person add column if not exists personid varchar2(30);
alter table person add column if not exists status varchar2(20);
alter table person add column if not exists pluspcustomer varchar2(20);
alter table sla add column if not exists sanum varchar2(10);
-- table pluspagreement: defined above
-- table pluspsalesorder: defined above
-- table pluspcustloc: defined above
-- response plans (PLUSPRESPPLAN): a view of pluspservagree, see the response plans section
insert into maxobject (objectname, classname, entityname, persistent, maxobjectid) values
  ('WORKORDER', 'psdi.plusp.app.workorder.PlusPWOSet', 'WORKORDER', 1, maxobjectseq.nextval),
  ('TICKET', null, 'TICKET', 1, maxobjectseq.nextval),
  ('CLASSSTRUCTURE', 'psdi.plusp.app.assetcatalog.PlusPClassStructureSet', 'CLASSSTRUCTURE', 1, maxobjectseq.nextval),
  ('PERSON', 'psdi.plusp.app.person.PlusPPersonSet', 'PERSON', 1, maxobjectseq.nextval),
  ('SLA', 'psdi.plusp.app.sla.PlusPSLASet', 'SLA', 1, maxobjectseq.nextval),
  ('PLUSPAGREEMENT', 'psdi.plusp.app.pluspcustagree.PlusPAgreementSet', 'PLUSPAGREEMENT', 1, maxobjectseq.nextval),
  ('PLUSPSALESORDER', 'psdi.plusp.app.pluspso.PlusPSalesOrderSet', 'PLUSPSALESORDER', 1, maxobjectseq.nextval),
  ('PLUSPCUSTLOC', 'psdi.plusp.app.location.PlusPCustLocSet', 'PLUSPCUSTLOC', 1, maxobjectseq.nextval);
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
  ('PLUSPAGREEMENT', 'ENDBILLCYCLE', 4, 'YORN', 1, 0, maxattributeseq.nextval);
-- The customer of a work order or ticket: any customer but an inactive one.
update maxattribute set classname = 'psdi.plusp.app.pluspcust.PlusPFldCustPlusPCustomerInactive' where attributename = 'PLUSPCUSTOMER'
  and objectname in ('WORKORDER', 'WOACTIVITY', 'WORELEASE', 'WOCHANGE', 'SR', 'INCIDENT', 'PROBLEM') and classname is null;

-- Sections may describe the same object, attribute or relationship; the first row of each stands, with the
-- class, domain and default that a later row gives where it has none.
update maxobject o set classname = (select max(classname) from maxobject where objectname = o.objectname)
  where classname is null;
update maxattribute a set classname = nvl(classname, (select max(classname) from maxattribute
  where objectname = a.objectname and attributename = a.attributename)),
  domainid = nvl(domainid, (select max(domainid) from maxattribute where objectname = a.objectname and attributename = a.attributename)),
  defaultvalue = nvl(defaultvalue, (select max(defaultvalue) from maxattribute
  where objectname = a.objectname and attributename = a.attributename));
delete from maxobject o where maxobjectid > (select min(maxobjectid) from maxobject where objectname = o.objectname);
delete from maxattribute a where maxattributeid > (select min(maxattributeid) from maxattribute
  where objectname = a.objectname and attributename = a.attributename);
delete from maxrelationship r where maxrelationshipid > (select min(maxrelationshipid) from maxrelationship
  where name = r.name and parent = r.parent);
