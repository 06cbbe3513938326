-- The dbo functions that the portal's SQL calls, as H2 aliases of stubs.sqlserver.Funcoes.
CREATE SCHEMA IF NOT EXISTS dbo;
CREATE ALIAS dbo.SP_CalculaDtPrevisaoEntregaPercReg FOR 'stubs.sqlserver.SP_CalculaDtPrevisaoEntregaPercReg.calcula';
CREATE ALIAS dbo.SP_CalculaDtPrevisaoEntregaPercurso FOR 'stubs.sqlserver.SP_CalculaDtPrevisaoEntregaPercurso.calcula';
