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
alter table locations add (location varchar2(12), description varchar2(100), siteid varchar2(8), orgid varchar2(8),
  serviceaddresscode varchar2(12));
alter table locsystem add (systemid varchar2(8), description varchar2(100), siteid varchar2(8), orgid varchar2(8),
  network number(1) default 0, primarysystem number(1) default 0, pluspaddresssystem number(1) default 0);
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
  ('PLUSPSTREETADDRDET', 'Street address details: NODETAIL, OPTIONAL or REQUIRED', 'ORG', 'UPPER', 'OPTIONAL', 1301);
insert into maxvars (varname, varvalue, maxvarsid) values ('PLUSPSTREETADDRDET', 'OPTIONAL', maxvarsseq.nextval);
