-- V600_214: the metadata of its two new columns (their type comes from ORGANIZATION.ORGID, which they are
-- the same as; attributeno 999 until its Java renumbers them).
insert into maxattribute (objectname, attributename, entityname, columnname, attributeno, required, persistent,
  sameasobject, sameasattribute, maxattributeid)
values ('PERSON', 'PLUSPCOMPANYORGID', 'PERSON', 'PLUSPCOMPANYORGID', 999, 0, 1, 'ORGANIZATION', 'ORGID',
  maxattributeseq.nextval);
insert into maxattribute (objectname, attributename, entityname, columnname, attributeno, required, persistent,
  sameasobject, sameasattribute, maxattributeid)
values ('PLUSPWPGENBILL', 'ORGID', 'PLUSPWPGENBILL', 'ORGID', 999, 1, 1, 'ORGANIZATION', 'ORGID',
  maxattributeseq.nextval);
insert into maxattributecfg (objectname, attributename, entityname, columnname, attributeno, required, persistent,
  sameasobject, sameasattribute, changed, maxattributeid)
select objectname, attributename, entityname, columnname, attributeno, required, persistent, sameasobject,
  sameasattribute, 'N', maxattributecfgseq.nextval from maxattribute
where (objectname = 'PERSON' and attributename = 'PLUSPCOMPANYORGID')
  or (objectname = 'PLUSPWPGENBILL' and attributename = 'ORGID');
