-- One table, ITEM, with its metadata, for the step tests.
create table item (itemnum varchar2(12) not null, description varchar2(100));
insert into maxobject (objectname, entityname, persistent, maxobjectid) values ('ITEM', 'ITEM', 1, maxobjectseq.nextval);
insert into maxobjectcfg (objectname, entityname, persistent, maxobjectid, changed) values ('ITEM', 'ITEM', 1, maxobjectcfgseq.nextval, 'N');
insert into maxtable (tablename, uniquecolumnname) values ('ITEM', 'ITEMNUM');
insert into maxattribute (objectname, attributename, entityname, columnname, attributeno, maxtype, length, required, persistent, primarykeycolseq, maxattributeid) values ('ITEM', 'ITEMNUM', 'ITEM', 'ITEMNUM', 1, 'UPPER', 12, 1, 1, 1, maxattributeseq.nextval);
insert into maxattribute (objectname, attributename, entityname, columnname, attributeno, maxtype, length, persistent, maxattributeid) values ('ITEM', 'DESCRIPTION', 'ITEM', 'DESCRIPTION', 2, 'ALN', 100, 1, maxattributeseq.nextval);
insert into maxattributecfg (objectname, attributename, entityname, columnname, attributeno, maxtype, length, required, persistent, primarykeycolseq, maxattributeid) select objectname, attributename, entityname, columnname, attributeno, maxtype, length, required, persistent, primarykeycolseq, maxattributeid from maxattribute where objectname = 'ITEM';
