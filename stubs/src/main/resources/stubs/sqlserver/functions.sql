-- The dbo functions that the portal's SQL calls, as H2 aliases of stubs.sqlserver.Funcoes.
CREATE SCHEMA IF NOT EXISTS dbo;
CREATE ALIAS dbo.sp_ProximoDiaUtil FOR "stubs.sqlserver.sp_ProximoDiaUtil.proximoDiaUtil";
