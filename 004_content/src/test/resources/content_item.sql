-- A database with one content table, ITEM, and its metadata.
create table item (itemnum varchar2(12) not null, description varchar2(100), orderunit varchar2(8), itemid number);
insert into maxobject (objectname, classname, entityname, persistent, maxobjectid) values ('ITEM', 'psdi.app.item.ItemSet', 'ITEM', 1, 100);
insert into maxtable (tablename, uniquecolumnname) values ('ITEM', 'ITEMID');
insert into maxattribute (objectname, attributename, columnname, attributeno, maxtype, length, persistent, primarykeycolseq, maxattributeid) values ('ITEM', 'ITEMNUM', 'ITEMNUM', 1, 'UPPER', 12, 1, 1, 101);
insert into maxattribute (objectname, attributename, columnname, attributeno, maxtype, length, persistent, maxattributeid) values ('ITEM', 'DESCRIPTION', 'DESCRIPTION', 2, 'ALN', 100, 1, 102);
insert into maxattribute (objectname, attributename, columnname, attributeno, maxtype, length, persistent, maxattributeid) values ('ITEM', 'ORDERUNIT', 'ORDERUNIT', 3, 'UPPER', 8, 1, 103);
insert into maxattribute (objectname, attributename, columnname, attributeno, maxtype, length, persistent, maxattributeid) values ('ITEM', 'ITEMID', 'ITEMID', 4, 'INTEGER', 12, 1, 104);
insert into item values ('PUMP', 'Pump', 'EACH', 101);
insert into item values ('VALVE', 'Valve', 'EACH', 102);
insert into item values ('HOSE', 'Hose', 'FOOT', 103);
