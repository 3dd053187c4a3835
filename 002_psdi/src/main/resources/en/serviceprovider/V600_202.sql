-- V600_202: the metadata of the views that its Java renumbers and creates (object rows with isview = 1, view
-- clauses, and for the views of base tables their attribute rows, copied from the base object; the product
-- views got theirs from V600_186 to V600_201, named after the view, so their table takes the view's name as
-- alias), the tables that the bill views select from, and its non-persistent sameas column. SLA, a table until
-- now, becomes a view of the service agreements that V600_184 copied its rows into.
drop table sla;
delete from maxtable where tablename = 'SLA';
delete from maxtablecfg where tablename = 'SLA';
create table pluspbillbatch (pluspbillbatchid number(12) not null primary key, billbatchnum varchar2(20), orgid varchar2(8),
  status varchar2(12));
create table pluspbillline (pluspbilllineid number(12) not null primary key, billbatchnum varchar2(20),
  linenum number(12), orgid varchar2(8), status varchar2(12), custremarks varchar2(4000));
delete from maxview where viewname in ('SLA', 'PLUSPRESPPLAN', 'PLUSPPREBILLB', 'PLUSPPREBILLO', 'PLUSPPRICESCHED',
  'WOCHANGE', 'WOACTIVITY', 'WORELEASE', 'SR', 'INCIDENT', 'PROBLEM', 'WPMATERIAL', 'WPSERVICE', 'WPTOOL');
insert into maxview (viewname, viewfrom, viewwhere, viewselect)
select v, f, w, s from (
  select 'SLA' v, 'pluspservagree sla' f, 'servicetype = ''SLA''' w, cast(null as varchar2(100)) s from dual
  union all select 'PLUSPRESPPLAN', 'pluspservagree plusprespplan', 'servicetype = ''RP''', null from dual
  union all select 'PLUSPPRICESCHED', 'pluspservagree', 'servicetype = ''PS''', '*' from dual
  union all select 'PLUSPPREBILLB', 'pluspbillbatch pluspprebillb', 'status = ''PREBILL''', null from dual
  union all select 'PLUSPPREBILLO', 'pluspbillline pluspprebillo', 'billbatchnum in (select billbatchnum from pluspbillbatch where status = ''PREBILL'')', null from dual
  union all select 'SR', 'ticket', 'class = ''SR''', null from dual
  union all select 'INCIDENT', 'ticket', 'class = ''INCIDENT''', null from dual
  union all select 'PROBLEM', 'ticket', 'class = ''PROBLEM''', null from dual
  union all select 'WOCHANGE', 'workorder', 'woclass = ''CHANGE''', null from dual
  union all select 'WOACTIVITY', 'workorder', 'woclass = ''ACTIVITY''', null from dual
  union all select 'WORELEASE', 'workorder', 'woclass = ''RELEASE''', null from dual
  union all select 'WPMATERIAL', 'wpitem', 'linetype = ''MATERIAL''', null from dual
  union all select 'WPSERVICE', 'wpitem', 'linetype = ''SERVICE''', null from dual
  union all select 'WPTOOL', 'wpitem', 'linetype = ''TOOL''', null from dual) m;
delete from maxviewcfg where viewname in (select viewname from maxview);
insert into maxviewcfg (viewname, viewfrom, viewwhere, viewselect)
select viewname, viewfrom, viewwhere, viewselect from maxview;
update maxobject set isview = 1 where objectname in (select viewname from maxview);
update maxobjectcfg set isview = 1 where objectname in (select viewname from maxview);
insert into maxobject (objectname, isview, persistent, maxobjectid)
select viewname, 1, 1, maxobjectseq.nextval from maxview v
where not exists (select 1 from maxobject o where o.objectname = v.viewname);
insert into maxobjectcfg (objectname, isview, persistent, changed, maxobjectid)
select viewname, 1, 1, 'N', maxobjectcfgseq.nextval from maxview v
where not exists (select 1 from maxobjectcfg o where o.objectname = v.viewname);
insert into maxattribute (objectname, attributename, entityname, columnname, attributeno, maxtype, length, scale,
  required, persistent, sameasobject, sameasattribute, maxattributeid)
select m.v, a.attributename, a.entityname, a.columnname, a.attributeno, a.maxtype, a.length, a.scale, a.required,
  a.persistent, a.objectname, a.attributename, maxattributeseq.nextval
from maxattribute a, (select 'SR' v, 'TICKET' b from dual union all select 'INCIDENT', 'TICKET' from dual
  union all select 'PROBLEM', 'TICKET' from dual union all select 'WOCHANGE', 'WORKORDER' from dual
  union all select 'WOACTIVITY', 'WORKORDER' from dual union all select 'WORELEASE', 'WORKORDER' from dual
  union all select 'WPMATERIAL', 'WPITEM' from dual union all select 'WPSERVICE', 'WPITEM' from dual
  union all select 'WPTOOL', 'WPITEM' from dual) m
where a.objectname = m.b
  and not exists (select 1 from maxattribute x where x.objectname = m.v and x.attributename = a.attributename);
insert into maxattribute (objectname, attributename, attributeno, persistent, sameasobject, sameasattribute,
  maxattributeid)
values ('PLUSPRESPDUP', 'NEWDUPSANUM', 999, 0, 'PLUSPSERVAGREE', 'SANUM', maxattributeseq.nextval);
insert into maxattributecfg (objectname, attributename, entityname, columnname, attributeno, maxtype, length, scale,
  required, persistent, sameasobject, sameasattribute, changed, maxattributeid)
select objectname, attributename, entityname, columnname, attributeno, maxtype, length, scale, required, persistent,
  sameasobject, sameasattribute, 'N', maxattributecfgseq.nextval from maxattribute a
where objectname in ('PLUSPRESPDUP', 'SR', 'INCIDENT', 'PROBLEM', 'WOCHANGE', 'WOACTIVITY', 'WORELEASE',
    'WPMATERIAL', 'WPSERVICE', 'WPTOOL')
  and not exists (select 1 from maxattributecfg x where x.objectname = a.objectname and x.attributename = a.attributename);
