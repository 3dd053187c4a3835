-- Metadata of the columns and the view that RulesStep adds; COMMODITY is added natively here.
insert into maxattribute (objectname, attributename, entityname, columnname, attributeno, maxtype, length, persistent, maxattributeid) values ('ITEM', 'COMMODITY', 'ITEM', 'COMMODITY', 999, 'UPPER', 8, 1, maxattributeseq.nextval);
insert into maxattributecfg (objectname, attributename, entityname, columnname, attributeno, maxtype, length, persistent, maxattributeid, changed) values ('ITEM', 'COMMODITY', 'ITEM', 'COMMODITY', 999, 'UPPER', 8, 1, maxattributecfgseq.nextval, 'N');
insert into maxattribute (objectname, attributename, entityname, columnname, attributeno, maxtype, length, persistent, maxattributeid) values ('ITEM', 'ORDERUNIT', 'ITEM', 'ORDERUNIT', 999, 'ALN', 1, 1, maxattributeseq.nextval);
insert into maxattributecfg (objectname, attributename, entityname, columnname, attributeno, maxtype, length, persistent, maxattributeid, changed) values ('ITEM', 'ORDERUNIT', 'ITEM', 'ORDERUNIT', 999, 'ALN', 1, 1, maxattributecfgseq.nextval, 'N');
alter table item add commodity varchar2(8);
insert into maxobjectcfg (objectname, entityname, persistent, isview, maxobjectid, changed) values ('ITEMVIEW', 'ITEM', 1, 1, maxobjectcfgseq.nextval, 'N');
insert into maxviewcfg (viewname, viewfrom, viewwhere) values ('ITEMVIEW', 'item', 'commodity is not null');
insert into maxattributecfg (objectname, attributename, entityname, columnname, attributeno, maxtype, length, persistent, maxattributeid, changed) values ('ITEMVIEW', 'ITEMNUM', 'ITEM', 'ITEMNUM', 7, 'UPPER', 12, 1, maxattributecfgseq.nextval, 'N');
insert into maxattributecfg (objectname, attributename, entityname, columnname, attributeno, maxtype, length, persistent, maxattributeid, changed) values ('ITEMVIEW', 'COMMODITY', 'ITEM', 'COMMODITY', 9, 'UPPER', 8, 1, maxattributecfgseq.nextval, 'N');
