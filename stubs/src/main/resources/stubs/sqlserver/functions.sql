-- The dbo functions that the portal's SQL calls, as H2 aliases of the stubs.sqlserver classes
-- named after them (each computes its result from the tables and its arguments).
CREATE SCHEMA IF NOT EXISTS dbo;
CREATE ALIAS dbo.SP_RetornaPrazoSistema FOR "stubs.sqlserver.SP_RetornaPrazoSistema.prazo";

CREATE ALIAS dbo.sp_calculanrdiasEntrega FOR 'stubs.sqlserver.sp_calculanrdiasEntrega.calcula';
CREATE ALIAS dbo.SP_CalculaDtPrevisaoEntregaPercurso FOR 'stubs.sqlserver.SP_CalculaDtPrevisaoEntregaPercurso.calcula';
CREATE ALIAS dbo.SP_CalculaDtPrevisaoEntregaPercReg FOR 'stubs.sqlserver.SP_CalculaDtPrevisaoEntregaPercReg.calcula';
CREATE ALIAS dbo.sp_calcNrDiasAtraso FOR 'stubs.sqlserver.sp_calcNrDiasAtraso.calcula';
CREATE ALIAS dbo.sp_ProximoDiaUtil FOR "stubs.sqlserver.sp_ProximoDiaUtil.proximoDiaUtil";
