-- V600_184: metadata of the columns named in its arrays (new persistent, new not-null and non-persistent
-- columns, attributeno 999 until its Java renumbers them; sameas columns get their type from the sameas
-- attribute), the product attributes those sameas columns copy from, and the tables that its process()
-- copies the SLA rows into, and the bill generation table that its unique indexes name (V600_214 checks
-- it before its own script runs).
insert into maxattribute (objectname, attributename, entityname, columnname, attributeno, maxtype, length, scale,
  required, persistent, sameasobject, sameasattribute, maxattributeid)
select o, a, case when p = 1 then o end, case when p = 1 then a end, n, t, l, s, r, p, so, sa, maxattributeseq.nextval
from (
  select 'LOCATIONS' o, 'PLUSPCOSTCENTER' a, cast('ALN' as varchar2(8)) t, cast(20 as number) l, cast(0 as number) s, 0 r, 1 p, cast(null as varchar2(30)) so, cast(null as varchar2(50)) sa, 999 n from dual
  union all select 'LOCATIONS', 'PLUSPCUSTCHACCT', 'ALN', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'CLASSSTRUCTURE', 'PLUSPCUSTOMER', null, null, null, 0, 1, 'PLUSPCUSTOMER', 'CUSTOMER', 999 from dual
  union all select 'LABTRANS', 'PLUSPLINEPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPBILLPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPCUSTOMER', null, null, null, 0, 1, 'PLUSPCUSTOMER', 'CUSTOMER', 999 from dual
  union all select 'LABTRANS', 'PLUSPAGREEMENT', null, null, null, 0, 1, 'PLUSPAGREEMENT', 'AGREEMENT', 999 from dual
  union all select 'LABTRANS', 'PLUSPCUSTPONUM', null, null, null, 0, 1, 'PLUSPAGREEMENT', 'CUSTOMERPOREF', 999 from dual
  union all select 'LABTRANS', 'PLUSPREVGLACCT', 'ALN', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPSALESTAX', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPTAX1JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPTAX1AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPTAX2JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPTAX2AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPTAX3JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPTAX3AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPTAX4JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPTAX4AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPTAX5JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPTAX5AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPTAX6JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPTAX6AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPGEOCODE', null, null, null, 0, 1, 'PLUSPSERVADDR', 'GEOCODE', 999 from dual
  union all select 'LABTRANS', 'PLUSPCURRLINEPR', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPCURRBILLPR', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPCUSTCURCODE', null, null, null, 0, 1, 'CURRENCY', 'CURRENCYCODE', 999 from dual
  union all select 'LABTRANS', 'PLUSPCUSTCURDATE', 'DATE', 4, 0, 0, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPCUSTEXRATE', null, null, null, 0, 1, 'EXCHANGE', 'EXCHANGERATE', 999 from dual
  union all select 'LABTRANS', 'PLUSPPRICESCHED', null, null, null, 0, 1, 'PLUSPPRICES', 'PRICESCHEDULE', 999 from dual
  union all select 'LABTRANS', 'PLUSPREVNUM', null, null, null, 0, 1, 'PLUSPAGREEMENT', 'REVISIONNUM', 999 from dual
  union all select 'MATUSETRANS', 'PLUSPLINEPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPBILLPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPCUSTOMER', null, null, null, 0, 1, 'PLUSPCUSTOMER', 'CUSTOMER', 999 from dual
  union all select 'MATUSETRANS', 'PLUSPAGREEMENT', null, null, null, 0, 1, 'PLUSPAGREEMENT', 'AGREEMENT', 999 from dual
  union all select 'MATUSETRANS', 'PLUSPCUSTPONUM', null, null, null, 0, 1, 'PLUSPAGREEMENT', 'CUSTOMERPOREF', 999 from dual
  union all select 'MATUSETRANS', 'PLUSPREVGLACCT', 'ALN', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPSALESTAX', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPTAX1JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPTAX1AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPTAX2JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPTAX2AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPTAX3JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPTAX3AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPTAX4JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPTAX4AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPTAX5JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPTAX5AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPTAX6JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPTAX6AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPGEOCODE', null, null, null, 0, 1, 'PLUSPSERVADDR', 'GEOCODE', 999 from dual
  union all select 'MATUSETRANS', 'PLUSPCURRLINEPR', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPCURRBILLPR', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPCUSTCURCODE', null, null, null, 0, 1, 'CURRENCY', 'CURRENCYCODE', 999 from dual
  union all select 'MATUSETRANS', 'PLUSPCUSTCURDATE', 'DATE', 4, 0, 0, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPCUSTEXRATE', null, null, null, 0, 1, 'EXCHANGE', 'EXCHANGERATE', 999 from dual
  union all select 'MATUSETRANS', 'PLUSPPRICESCHED', null, null, null, 0, 1, 'PLUSPPRICES', 'PRICESCHEDULE', 999 from dual
  union all select 'MATUSETRANS', 'PLUSPREVNUM', null, null, null, 0, 1, 'PLUSPAGREEMENT', 'REVISIONNUM', 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPLINEPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPBILLPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPCUSTOMER', null, null, null, 0, 1, 'PLUSPCUSTOMER', 'CUSTOMER', 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPAGREEMENT', null, null, null, 0, 1, 'PLUSPAGREEMENT', 'AGREEMENT', 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPCUSTPONUM', null, null, null, 0, 1, 'PLUSPAGREEMENT', 'CUSTOMERPOREF', 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPREVGLACCT', 'ALN', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPSALESTAX', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPTAX1JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPTAX1AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPTAX2JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPTAX2AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPTAX3JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPTAX3AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPTAX4JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPTAX4AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPTAX5JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPTAX5AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPTAX6JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPTAX6AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPGEOCODE', null, null, null, 0, 1, 'PLUSPSERVADDR', 'GEOCODE', 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPCURRLINEPR', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPCURRBILLPR', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPCUSTCURCODE', null, null, null, 0, 1, 'CURRENCY', 'CURRENCYCODE', 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPCUSTCURDATE', 'DATE', 4, 0, 0, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPCUSTEXRATE', null, null, null, 0, 1, 'EXCHANGE', 'EXCHANGERATE', 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPPRICESCHED', null, null, null, 0, 1, 'PLUSPPRICES', 'PRICESCHEDULE', 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPREVNUM', null, null, null, 0, 1, 'PLUSPAGREEMENT', 'REVISIONNUM', 999 from dual
  union all select 'TOOLTRANS', 'PLUSPLINEPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPBILLPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPCUSTOMER', null, null, null, 0, 1, 'PLUSPCUSTOMER', 'CUSTOMER', 999 from dual
  union all select 'TOOLTRANS', 'PLUSPAGREEMENT', null, null, null, 0, 1, 'PLUSPAGREEMENT', 'AGREEMENT', 999 from dual
  union all select 'TOOLTRANS', 'PLUSPCUSTPONUM', null, null, null, 0, 1, 'PLUSPAGREEMENT', 'CUSTOMERPOREF', 999 from dual
  union all select 'TOOLTRANS', 'PLUSPREVGLACCT', 'ALN', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPSALESTAX', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPTAX1JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPTAX1AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPTAX2JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPTAX2AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPTAX3JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPTAX3AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPTAX4JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPTAX4AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPTAX5JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPTAX5AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPTAX6JURIS', 'UPPER', 20, 0, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPTAX6AMT', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPGEOCODE', null, null, null, 0, 1, 'PLUSPSERVADDR', 'GEOCODE', 999 from dual
  union all select 'TOOLTRANS', 'PLUSPCURRLINEPR', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPCURRBILLPR', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPCUSTCURCODE', null, null, null, 0, 1, 'CURRENCY', 'CURRENCYCODE', 999 from dual
  union all select 'TOOLTRANS', 'PLUSPCUSTCURDATE', 'DATE', 4, 0, 0, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPCUSTEXRATE', null, null, null, 0, 1, 'EXCHANGE', 'EXCHANGERATE', 999 from dual
  union all select 'TOOLTRANS', 'PLUSPPRICESCHED', null, null, null, 0, 1, 'PLUSPPRICES', 'PRICESCHEDULE', 999 from dual
  union all select 'TOOLTRANS', 'PLUSPREVNUM', null, null, null, 0, 1, 'PLUSPAGREEMENT', 'REVISIONNUM', 999 from dual
  union all select 'PERSON', 'PLUSPCUSTOMER', 'UPPER', 12, 0, 0, 1, null, null, 999 from dual
  union all select 'PERSON', 'PLUSPCUSTVENDOR', 'UPPER', 12, 0, 0, 1, null, null, 999 from dual
  union all select 'TICKET', 'PLUSPAGREEMENT', null, null, null, 0, 1, 'PLUSPAGREEMENT', 'AGREEMENT', 999 from dual
  union all select 'TICKET', 'PLUSPCUSTOMER', null, null, null, 0, 1, 'PLUSPCUSTOMER', 'CUSTOMER', 999 from dual
  union all select 'TICKET', 'PLUSPSTADDRNUMBER', null, null, null, 0, 1, 'PLUSPSERVADDR', 'STADDRNUMBER', 999 from dual
  union all select 'TICKET', 'PLUSPSTADDRDIRPRFX', null, null, null, 0, 1, 'PLUSPSERVADDR', 'STADDRDIRPRFX', 999 from dual
  union all select 'TICKET', 'PLUSPSTADDRSTREET', null, null, null, 0, 1, 'PLUSPSERVADDR', 'STADDRSTREET', 999 from dual
  union all select 'TICKET', 'PLUSPSTADDRSTTYPE', null, null, null, 0, 1, 'PLUSPSERVADDR', 'STADDRSTTYPE', 999 from dual
  union all select 'TICKET', 'PLUSPSTADDRDIRSFX', null, null, null, 0, 1, 'PLUSPSERVADDR', 'STADDRDIRSFX', 999 from dual
  union all select 'TICKET', 'PLUSPSTADDRUNITNUM', null, null, null, 0, 1, 'PLUSPSERVADDR', 'STADDRUNITNUM', 999 from dual
  union all select 'TICKET', 'PLUSPSTREETADDRESS', null, null, null, 0, 1, 'PLUSPSERVADDR', 'STREETADDRESS', 999 from dual
  union all select 'TICKET', 'PLUSPADDRESSLINE2', null, null, null, 0, 1, 'PLUSPSERVADDR', 'ADDRESSLINE2', 999 from dual
  union all select 'TICKET', 'PLUSPADDRESSLINE3', null, null, null, 0, 1, 'PLUSPSERVADDR', 'ADDRESSLINE3', 999 from dual
  union all select 'TICKET', 'PLUSPCITY', null, null, null, 0, 1, 'PLUSPSERVADDR', 'CITY', 999 from dual
  union all select 'TICKET', 'PLUSPREGIONDISTR', null, null, null, 0, 1, 'PLUSPSERVADDR', 'REGIONDISTRICT', 999 from dual
  union all select 'TICKET', 'PLUSPCOUNTY', null, null, null, 0, 1, 'PLUSPSERVADDR', 'COUNTY', 999 from dual
  union all select 'TICKET', 'PLUSPSTATEPROVINCE', null, null, null, 0, 1, 'PLUSPSERVADDR', 'STATEPROVINCE', 999 from dual
  union all select 'TICKET', 'PLUSPPOSTALCODE', null, null, null, 0, 1, 'PLUSPSERVADDR', 'POSTALCODE', 999 from dual
  union all select 'TICKET', 'PLUSPCOUNTRY', null, null, null, 0, 1, 'PLUSPSERVADDR', 'COUNTRY', 999 from dual
  union all select 'TICKET', 'PLUSPDIRECTIONS', null, null, null, 0, 1, 'PLUSPSERVADDR', 'DIRECTIONS', 999 from dual
  union all select 'TICKET', 'PLUSPTIMEZONE', null, null, null, 0, 1, 'PLUSPSERVADDR', 'TIMEZONE', 999 from dual
  union all select 'TICKET', 'PLUSPLATITUDE', null, null, null, 0, 1, 'PLUSPSERVADDR', 'LATITUDE', 999 from dual
  union all select 'TICKET', 'PLUSPLONGITUDE', null, null, null, 0, 1, 'PLUSPSERVADDR', 'LONGITUDE', 999 from dual
  union all select 'TICKET', 'PLUSPREFPOINT', null, null, null, 0, 1, 'PLUSPSERVADDR', 'REFERENCEPOINT', 999 from dual
  union all select 'TICKET', 'PLUSPGEOCODE', null, null, null, 0, 1, 'PLUSPSERVADDR', 'GEOCODE', 999 from dual
  union all select 'TICKET', 'PLUSPRESPONSEPLAN', null, null, null, 0, 1, 'PLUSPSERVAGREE', 'SANUM', 999 from dual
  union all select 'TICKET', 'PLUSPREVNUM', null, null, null, 0, 1, 'PLUSPAGREEMENT', 'REVISIONNUM', 999 from dual
  union all select 'TICKET', 'PLUSPPRICESCHED', null, null, null, 0, 1, 'PLUSPPRICES', 'PRICESCHEDULE', 999 from dual
  union all select 'TICKET', 'PLUSPQUOTETYPE', 'UPPER', 10, 0, 0, 1, null, null, 999 from dual
  union all select 'TICKET', 'PLUSPQUOTEDPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'TICKET', 'PLUSPMAXPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'TICKET', 'PLUSPACTLABPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'TICKET', 'PLUSPLABBILLPR', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'TICKET', 'PLUSPACTFEEPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'TICKET', 'PLUSPFEEBILLPR', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'TICKET', 'PLUSPBILLBATCH', null, null, null, 0, 1, 'PLUSPBILLBATCH', 'BILLBATCHNUM', 999 from dual
  union all select 'TICKET', 'PLUSPBBSTATUS', null, null, null, 0, 1, 'PLUSPBILLBATCH', 'STATUS', 999 from dual
  union all select 'TICKET', 'PLUSPBBLINEDATE', 'DATE', 4, 0, 0, 1, null, null, 999 from dual
  union all select 'TICKET', 'PLUSPBBLINENUM', null, null, null, 0, 1, 'PLUSPBILLLINE', 'LINENUM', 999 from dual
  union all select 'TICKET', 'PLUSPCOSTCENTER', null, null, null, 0, 1, 'LOCATIONS', 'PLUSPCOSTCENTER', 999 from dual
  union all select 'TICKET', 'PLUSPCUSTCHACCT', null, null, null, 0, 1, 'LOCATIONS', 'PLUSPCUSTCHACCT', 999 from dual
  union all select 'TICKET', 'PLUSPCUSTPONUM', null, null, null, 0, 1, 'PLUSPAGREEMENT', 'CUSTOMERPOREF', 999 from dual
  union all select 'TICKET', 'PLUSPBBLINESTATUS', null, null, null, 0, 1, 'PLUSPBILLLINE', 'STATUS', 999 from dual
  union all select 'WORKORDER', 'PLUSPAGREEMENT', null, null, null, 0, 1, 'PLUSPAGREEMENT', 'AGREEMENT', 999 from dual
  union all select 'WORKORDER', 'PLUSPCUSTOMER', null, null, null, 0, 1, 'PLUSPCUSTOMER', 'CUSTOMER', 999 from dual
  union all select 'WORKORDER', 'PLUSPSTADDRNUMBER', null, null, null, 0, 1, 'PLUSPSERVADDR', 'STADDRNUMBER', 999 from dual
  union all select 'WORKORDER', 'PLUSPSTADDRDIRPRFX', null, null, null, 0, 1, 'PLUSPSERVADDR', 'STADDRDIRPRFX', 999 from dual
  union all select 'WORKORDER', 'PLUSPSTADDRSTREET', null, null, null, 0, 1, 'PLUSPSERVADDR', 'STADDRSTREET', 999 from dual
  union all select 'WORKORDER', 'PLUSPSTADDRSTTYPE', null, null, null, 0, 1, 'PLUSPSERVADDR', 'STADDRSTTYPE', 999 from dual
  union all select 'WORKORDER', 'PLUSPSTADDRDIRSFX', null, null, null, 0, 1, 'PLUSPSERVADDR', 'STADDRDIRSFX', 999 from dual
  union all select 'WORKORDER', 'PLUSPSTADDRUNITNUM', null, null, null, 0, 1, 'PLUSPSERVADDR', 'STADDRUNITNUM', 999 from dual
  union all select 'WORKORDER', 'PLUSPSTREETADDRESS', null, null, null, 0, 1, 'PLUSPSERVADDR', 'STREETADDRESS', 999 from dual
  union all select 'WORKORDER', 'PLUSPADDRESSLINE2', null, null, null, 0, 1, 'PLUSPSERVADDR', 'ADDRESSLINE2', 999 from dual
  union all select 'WORKORDER', 'PLUSPADDRESSLINE3', null, null, null, 0, 1, 'PLUSPSERVADDR', 'ADDRESSLINE3', 999 from dual
  union all select 'WORKORDER', 'PLUSPCITY', null, null, null, 0, 1, 'PLUSPSERVADDR', 'CITY', 999 from dual
  union all select 'WORKORDER', 'PLUSPREGIONDISTR', null, null, null, 0, 1, 'PLUSPSERVADDR', 'REGIONDISTRICT', 999 from dual
  union all select 'WORKORDER', 'PLUSPCOUNTY', null, null, null, 0, 1, 'PLUSPSERVADDR', 'COUNTY', 999 from dual
  union all select 'WORKORDER', 'PLUSPSTATEPROVINCE', null, null, null, 0, 1, 'PLUSPSERVADDR', 'STATEPROVINCE', 999 from dual
  union all select 'WORKORDER', 'PLUSPPOSTALCODE', null, null, null, 0, 1, 'PLUSPSERVADDR', 'POSTALCODE', 999 from dual
  union all select 'WORKORDER', 'PLUSPCOUNTRY', null, null, null, 0, 1, 'PLUSPSERVADDR', 'COUNTRY', 999 from dual
  union all select 'WORKORDER', 'PLUSPTIMEZONE', null, null, null, 0, 1, 'PLUSPSERVADDR', 'TIMEZONE', 999 from dual
  union all select 'WORKORDER', 'PLUSPLATITUDE', null, null, null, 0, 1, 'PLUSPSERVADDR', 'LATITUDE', 999 from dual
  union all select 'WORKORDER', 'PLUSPLONGITUDE', null, null, null, 0, 1, 'PLUSPSERVADDR', 'LONGITUDE', 999 from dual
  union all select 'WORKORDER', 'PLUSPREFPOINT', null, null, null, 0, 1, 'PLUSPSERVADDR', 'REFERENCEPOINT', 999 from dual
  union all select 'WORKORDER', 'PLUSPGEOCODE', null, null, null, 0, 1, 'PLUSPSERVADDR', 'GEOCODE', 999 from dual
  union all select 'WORKORDER', 'PLUSPDIRECTIONS', null, null, null, 0, 1, 'PLUSPSERVADDR', 'DIRECTIONS', 999 from dual
  union all select 'WORKORDER', 'PLUSPRESPONSEPLAN', null, null, null, 0, 1, 'PLUSPSERVAGREE', 'SANUM', 999 from dual
  union all select 'WORKORDER', 'PLUSPREVNUM', null, null, null, 0, 1, 'PLUSPAGREEMENT', 'REVISIONNUM', 999 from dual
  union all select 'WORKORDER', 'PLUSPPRICESCHED', null, null, null, 0, 1, 'PLUSPPRICES', 'PRICESCHEDULE', 999 from dual
  union all select 'WORKORDER', 'PLUSPQUOTETYPE', 'UPPER', 10, 0, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPQUOTEDPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPMAXPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPACTLABPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPLABBILLPR', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPACTFEEPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPFEEBILLPR', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPBILLBATCH', null, null, null, 0, 1, 'PLUSPBILLBATCH', 'BILLBATCHNUM', 999 from dual
  union all select 'WORKORDER', 'PLUSPBBSTATUS', null, null, null, 0, 1, 'PLUSPBILLBATCH', 'STATUS', 999 from dual
  union all select 'WORKORDER', 'PLUSPBBLINEDATE', 'DATE', 4, 0, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPBBLINENUM', null, null, null, 0, 1, 'PLUSPBILLLINE', 'LINENUM', 999 from dual
  union all select 'WORKORDER', 'PLUSPCOSTCENTER', null, null, null, 0, 1, 'LOCATIONS', 'PLUSPCOSTCENTER', 999 from dual
  union all select 'WORKORDER', 'PLUSPCUSTCHACCT', null, null, null, 0, 1, 'LOCATIONS', 'PLUSPCUSTCHACCT', 999 from dual
  union all select 'WORKORDER', 'PLUSPCUSTPONUM', 'ALN', 25, 0, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPBBLINESTATUS', 'UPPER', 10, 0, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPBILLBATCHID', null, null, null, 0, 1, 'PLUSPBILLBATCH', 'PLUSPBILLBATCHID', 999 from dual
  union all select 'WORKORDER', 'PLUSPBILLSTATUS', null, null, null, 0, 1, 'PLUSPBILLLINE', 'STATUS', 999 from dual
  union all select 'WORKORDER', 'PLUSPLINESTATUS', null, null, null, 0, 1, 'PLUSPBILLLINE', 'STATUS', 999 from dual
  union all select 'WORKORDER', 'PLUSPSRVBILLPR', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPACTTOOLPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPESTTOOLPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPTOOLBILLPR', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPORIGQPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPESTLABPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPESTMATPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPESTSRVPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPESTFEEPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPACTMATPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPACTSRVPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPMATBILLPR', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPORIGQTYPE', 'UPPER', 10, 0, 0, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPLATDIRECTION', null, null, null, 0, 1, 'SYNONYMDOMAIN', 'VALUE', 999 from dual
  union all select 'WORKORDER', 'PLUSPLONGDIRECTION', null, null, null, 0, 1, 'SYNONYMDOMAIN', 'VALUE', 999 from dual
  union all select 'WPITEM', 'PLUSPLINEPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'WPLABOR', 'PLUSPLINEPRICE', 'AMOUNT', 10, 2, 0, 1, null, null, 999 from dual
  union all select 'CLASSSTRUCTURE', 'PLUSPUSEWITHSO', 'YORN', 1, 0, 1, 1, null, null, 999 from dual
  union all select 'ESCALATION', 'PLUSPONDEMAND', 'YORN', 1, 0, 1, 1, null, null, 999 from dual
  union all select 'LABTRANS', 'PLUSPPRICEADJ', 'YORN', 1, 0, 1, 1, null, null, 999 from dual
  union all select 'LOCSYSTEM', 'PLUSPADDRESSSYSTEM', 'YORN', 1, 0, 1, 1, null, null, 999 from dual
  union all select 'MATUSETRANS', 'PLUSPPRICEADJ', 'YORN', 1, 0, 1, 1, null, null, 999 from dual
  union all select 'SERVRECTRANS', 'PLUSPPRICEADJ', 'YORN', 1, 0, 1, 1, null, null, 999 from dual
  union all select 'TICKET', 'PLUSPADDRISCHANGED', 'YORN', 1, 0, 1, 1, null, null, 999 from dual
  union all select 'TICKET', 'PLUSPPOREQ', 'YORN', 1, 0, 1, 1, null, null, 999 from dual
  union all select 'TOOLTRANS', 'PLUSPPRICEADJ', 'YORN', 1, 0, 1, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPADDRISCHANGED', 'YORN', 1, 0, 1, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPPOREQ', 'YORN', 1, 0, 1, 1, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPALLOWQUOTE', 'YORN', 1, 0, 1, 1, null, null, 999 from dual
  union all select 'WPEDITSETTING', 'PLUSPEDITFEES', 'YORN', 1, 0, 1, 1, null, null, 999 from dual
  union all select 'ESCALATION', 'PLUSPSOURCEAPP', null, null, null, 1, 1, 'MAXAPPS', 'APP', 999 from dual
  union all select 'PERSON', 'PLUSPCUSTVNDTYPE', 'UPPER', 12, 0, 1, 1, null, null, 999 from dual
  union all select 'LOCATIONS', 'PLUSPADDFROMLOC', null, null, null, 0, 0, 'LOCATIONS', 'LOCATION', 999 from dual
  union all select 'PERSON', 'PLUSPCUSTVNDNAME', 'ALN', 100, 0, 0, 0, null, null, 999 from dual
  union all select 'SLARECORDS', 'CONTACTTIME', 'DATETIME', 4, 0, 0, 0, null, null, 999 from dual
  union all select 'SLARECORDS', 'RESPONSETIME', 'DATETIME', 4, 0, 0, 0, null, null, 999 from dual
  union all select 'SLARECORDS', 'RESOLUTIONTIME', 'DATETIME', 4, 0, 0, 0, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPTOTALBILLPR', 'AMOUNT', 10, 2, 0, 0, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPGRTOTALBILLPR', 'AMOUNT', 10, 2, 0, 0, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPPSFILTER', 'ALN', 254, 0, 0, 0, null, null, 999 from dual
  union all select 'WORKORDER', 'PLUSPDIRECTIONS_LONGDESCRIPTION', 'CLOB', 32000, 0, 0, 0, null, null, 999 from dual
  union all select 'TICKET', 'PLUSPDIRECTIONS_LONGDESCRIPTION', 'CLOB', 32000, 0, 0, 0, null, null, 999 from dual
  union all select 'TICKET', 'PLUSPTOTALBILLPR', null, null, null, 0, 0, 'WORKORDER', 'PLUSPTOTALBILLPR', 999 from dual
  union all select 'TICKET', 'PLUSPGRTOTALBILLPR', null, null, null, 0, 0, 'WORKORDER', 'PLUSPGRTOTALBILLPR', 999 from dual
  union all select 'TICKET', 'PLUSPPSFILTER', null, null, null, 0, 0, 'WORKORDER', 'PLUSPPSFILTER', 999 from dual
  union all select 'MAXVARINPUT', 'PLUSPSTREETADDRDET', 'UPPER', 10, 0, 0, 0, null, null, 999 from dual
  union all select 'MAXVARINPUT', 'PLUSPBILLSTATSR', 'UPPER', 10, 0, 0, 0, null, null, 999 from dual
  union all select 'MAXVARINPUT', 'PLUSPBILLSTATINC', 'UPPER', 10, 0, 0, 0, null, null, 999 from dual
  union all select 'MAXVARINPUT', 'PLUSPBILLSTATPROB', 'UPPER', 10, 0, 0, 0, null, null, 999 from dual
  union all select 'MAXVARINPUT', 'PLUSPBILLSTATWO', 'UPPER', 10, 0, 0, 0, null, null, 999 from dual
  union all select 'MAXVARINPUT', 'PLUSPBILLSTATSO', 'UPPER', 10, 0, 0, 0, null, null, 999 from dual
  union all select 'TICKET', 'PLUSPDIRECNP_LONGDESCRIPTION', null, null, null, 0, 0, 'PLUSPSERVADDR', 'DIRECTIONS_LONGDESCRIPTION', 999 from dual
  union all select 'TICKET', 'PLUSPDIRECNP', null, null, null, 0, 0, 'PLUSPSERVADDR', 'DIRECTIONS', 999 from dual
  union all select 'WORKORDER', 'PLUSPDIRECNP_LONGDESCRIPTION', null, null, null, 0, 0, 'PLUSPSERVADDR', 'DIRECTIONS_LONGDESCRIPTION', 999 from dual
  union all select 'WORKORDER', 'PLUSPDIRECNP', null, null, null, 0, 0, 'PLUSPSERVADDR', 'DIRECTIONS', 999 from dual
  union all select 'PLUSPCUSTOMER', 'CUSTOMER', 'UPPER', 12, 0, 0, 1, null, null, 1 from dual
  union all select 'PLUSPAGREEMENT', 'AGREEMENT', 'UPPER', 20, 0, 0, 1, null, null, 1 from dual
  union all select 'PLUSPAGREEMENT', 'REVISIONNUM', 'INTEGER', 12, 0, 0, 1, null, null, 2 from dual
  union all select 'PLUSPAGREEMENT', 'CUSTOMERPOREF', 'ALN', 25, 0, 0, 1, null, null, 3 from dual
  union all select 'PLUSPPRICES', 'PRICESCHEDULE', 'UPPER', 20, 0, 0, 1, null, null, 1 from dual
  union all select 'PLUSPSERVAGREE', 'SANUM', 'UPPER', 20, 0, 0, 1, null, null, 1 from dual
  union all select 'PLUSPSERVAGREE', 'STATUS', 'UPPER', 12, 0, 0, 1, null, null, 2 from dual
  union all select 'PLUSPBILLBATCH', 'BILLBATCHNUM', 'UPPER', 20, 0, 0, 1, null, null, 1 from dual
  union all select 'PLUSPBILLBATCH', 'STATUS', 'UPPER', 12, 0, 0, 1, null, null, 2 from dual
  union all select 'PLUSPBILLBATCH', 'PLUSPBILLBATCHID', 'INTEGER', 12, 0, 0, 1, null, null, 3 from dual
  union all select 'PLUSPBILLLINE', 'LINENUM', 'INTEGER', 12, 0, 0, 1, null, null, 1 from dual
  union all select 'PLUSPBILLLINE', 'STATUS', 'UPPER', 12, 0, 0, 1, null, null, 2 from dual
  union all select 'PLUSPSERVADDR', 'STADDRNUMBER', 'ALN', 12, 0, 0, 1, null, null, 1 from dual
  union all select 'PLUSPSERVADDR', 'STADDRDIRPRFX', 'UPPER', 4, 0, 0, 1, null, null, 2 from dual
  union all select 'PLUSPSERVADDR', 'STADDRSTREET', 'ALN', 30, 0, 0, 1, null, null, 3 from dual
  union all select 'PLUSPSERVADDR', 'STADDRSTTYPE', 'UPPER', 10, 0, 0, 1, null, null, 4 from dual
  union all select 'PLUSPSERVADDR', 'STADDRDIRSFX', 'UPPER', 4, 0, 0, 1, null, null, 5 from dual
  union all select 'PLUSPSERVADDR', 'STADDRUNITNUM', 'ALN', 12, 0, 0, 1, null, null, 6 from dual
  union all select 'PLUSPSERVADDR', 'STREETADDRESS', 'ALN', 100, 0, 0, 1, null, null, 7 from dual
  union all select 'PLUSPSERVADDR', 'ADDRESSLINE2', 'ALN', 100, 0, 0, 1, null, null, 8 from dual
  union all select 'PLUSPSERVADDR', 'ADDRESSLINE3', 'ALN', 100, 0, 0, 1, null, null, 9 from dual
  union all select 'PLUSPSERVADDR', 'CITY', 'ALN', 36, 0, 0, 1, null, null, 10 from dual
  union all select 'PLUSPSERVADDR', 'REGIONDISTRICT', 'ALN', 36, 0, 0, 1, null, null, 11 from dual
  union all select 'PLUSPSERVADDR', 'COUNTY', 'ALN', 36, 0, 0, 1, null, null, 12 from dual
  union all select 'PLUSPSERVADDR', 'STATEPROVINCE', 'ALN', 36, 0, 0, 1, null, null, 13 from dual
  union all select 'PLUSPSERVADDR', 'POSTALCODE', 'UPPER', 12, 0, 0, 1, null, null, 14 from dual
  union all select 'PLUSPSERVADDR', 'COUNTRY', 'ALN', 36, 0, 0, 1, null, null, 15 from dual
  union all select 'PLUSPSERVADDR', 'DIRECTIONS', 'ALN', 100, 0, 0, 1, null, null, 16 from dual
  union all select 'PLUSPSERVADDR', 'TIMEZONE', 'UPPER', 30, 0, 0, 1, null, null, 17 from dual
  union all select 'PLUSPSERVADDR', 'LATITUDE', 'DECIMAL', 10, 6, 0, 1, null, null, 18 from dual
  union all select 'PLUSPSERVADDR', 'LONGITUDE', 'DECIMAL', 10, 6, 0, 1, null, null, 19 from dual
  union all select 'PLUSPSERVADDR', 'REFERENCEPOINT', 'ALN', 100, 0, 0, 1, null, null, 20 from dual
  union all select 'PLUSPSERVADDR', 'GEOCODE', 'ALN', 30, 0, 0, 1, null, null, 21 from dual
  union all select 'PLUSPSERVADDR', 'DIRECTIONS_LONGDESCRIPTION', 'CLOB', 32000, 0, 0, 0, null, null, 22 from dual) m;
insert into maxattributecfg (objectname, attributename, entityname, columnname, attributeno, maxtype, length, scale,
  required, persistent, sameasobject, sameasattribute, changed, maxattributeid)
select objectname, attributename, entityname, columnname, attributeno, maxtype, length, scale, required, persistent,
  sameasobject, sameasattribute, 'N', maxattributecfgseq.nextval
from maxattribute where maxattributeid >= (select maxattributeid from maxattribute
  where objectname = 'LOCATIONS' and attributename = 'PLUSPCOSTCENTER');
create table pluspservagree (pluspservagreeid number(12) not null, sanum varchar2(20), slanum varchar2(20),
  description varchar2(100), servicetype varchar2(10), slatype varchar2(10), objectname varchar2(30),
  status varchar2(12), statusdate date, startdate date, enddate date, reviewdate date, ranking number(12),
  orgid varchar2(8), vendor varchar2(12), calendar varchar2(8), shift varchar2(8), calendarorgid varchar2(8),
  calccalendar varchar2(8), calcshift varchar2(8), calcorgid varchar2(8), escalation varchar2(10),
  condition varchar2(4000), administrator varchar2(30), custvendorcontact varchar2(30), langcode varchar2(4),
  classstructureid varchar2(20), createby varchar2(30), createdate date, changeby varchar2(30), changedate date,
  active number(1), hasld number(1));
create table pluspapplserv (pluspapplservid number(12) not null, ownertable varchar2(30),
  ownerid varchar2(20), commoditygroup varchar2(8), commodity varchar2(8), hasld number(1));
create table pluspapplloc (pluspappllocid number(12) not null, ownertable varchar2(30),
  ownerid varchar2(20), orgid varchar2(8), siteid varchar2(8), location varchar2(12), includechildren number(1),
  hasld number(1));
create table pluspapplasset (pluspapplassetid number(12) not null, ownertable varchar2(30),
  ownerid varchar2(20), orgid varchar2(8), siteid varchar2(8), assetnum varchar2(12), assettype varchar2(16),
  includechildren number(1), hasld number(1));
create sequence pluspservagreeseq;
create sequence pluspapplservseq;
create sequence pluspappllocseq;
create sequence pluspapplassetseq;
create table pluspwpgenbill (pluspwpgenbillid number(12) not null primary key, wonum varchar2(10),
  siteid varchar2(8), langcode varchar2(4));
