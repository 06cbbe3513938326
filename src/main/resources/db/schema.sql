-- Tables and columns of the company's SQL Server database that the portal reads and writes.
-- Plain CREATE TABLE statements; the SQL Server stand-in runs this file on an empty database.

-- Access (J01-J04)
CREATE TABLE SISWEBUSU (
	ID INT NOT NULL PRIMARY KEY,
	CdInscricao VARCHAR(20),
	DsLogin VARCHAR(50),
	DsSenha VARCHAR(50),
	DsEmail VARCHAR(100),
	CdPerfil INT,
	DtUltimoAcesso DATETIME,
	CdFuncionario INT,
	InConPrefixoCNPJ INT,
	InExigeMudancaSenha INT
);

CREATE TABLE SISPERWB (
	CdPerfil INT NOT NULL PRIMARY KEY,
	NrMaxDiasFinanc INT,
	NrDiasPadraoFinanc INT,
	InPermiteConsAVencer INT,
	InPermiteConsVencido INT,
	NrMaxDiasRastr INT,
	NrDiasPadraoRastr INT,
	QtMaxDiasHistRastr INT,
	InPermiteConsRecebidos INT,
	InPermiteConsEmitidos INT,
	InPermiteConsPagos INT,
	InPermConsRedespacho INT,
	NrMaxDiasColeta INT,
	NrDiasPadraoColeta INT,
	InPermiteConsColeta INT,
	InPermiteCadColeta INT,
	InPermiteConsRastr INT,
	InPermiteConsFinanc INT,
	InPermiteAltCadastro INT,
	InPermCadMovEntrega INT,
	InExigePeso INT,
	InExigeQtdeVolumes INT,
	InMostraDiasAtrasEnt INT,
	InMostraGrafEfiEntr INT,
	InMostraGrafSitConh INT,
	InExigeNotaFiscal INT,
	InPermAcessoBI INT,
	DtLimiteConsultaWeb DATETIME,
	DsDiretorioGraficosBI VARCHAR(255)
);

CREATE TABLE SISPERCCE (
	CdPerfil INT NOT NULL PRIMARY KEY,
	InObrigaInfFilialEnt INT,
	InObrigaInfContato INT
);

CREATE TABLE EXPPERCN (
	CdPerfil INT NOT NULL PRIMARY KEY,
	QtCTRCLimiteConsulta INT
);

CREATE TABLE CCEPERFI (
	CdPerfil INT NOT NULL PRIMARY KEY,
	InTestarRegiaoCliente INT
);

CREATE TABLE SISUSUCL (
	ID INT NOT NULL,
	CdInscricao VARCHAR(20) NOT NULL
);

CREATE TABLE EXPPEREM (
	CdPerfil INT NOT NULL,
	CdEmpresa INT NOT NULL,
	InTipoRotina INT
);

CREATE TABLE SOFUSU (
	DsApelido VARCHAR(30) NOT NULL PRIMARY KEY,
	DsNome VARCHAR(100),
	InAtivo INT,
	NrSenha BIGINT
);

CREATE TABLE WEBLOG (
	CdSequencia INT NOT NULL PRIMARY KEY,
	DsLog VARCHAR(4000),
	DsUsuario VARCHAR(50),
	DtLog DATETIME,
	InRotina INT
);

-- Customers
CREATE TABLE SISCLI (
	CdInscricao VARCHAR(20) NOT NULL PRIMARY KEY,
	DsEntidade VARCHAR(100),
	DsApelido VARCHAR(50),
	DsEmail VARCHAR(100),
	DsEndereco VARCHAR(100),
	CdEmpresa INT,
	NrCep VARCHAR(10)
);

-- BI charts, their permissions and the pivot cube (J50-J52)
CREATE TABLE WEBPERGR (
	CdSequencia INT NOT NULL PRIMARY KEY,
	DsUsuario VARCHAR(50),
	DsArquivoBI VARCHAR(255)
);

CREATE TABLE SIGCUB (
	CdCubo INT NOT NULL PRIMARY KEY,
	DsCubo VARCHAR(100),
	DsSQL VARCHAR(8000)
);

CREATE TABLE SIGCUBFI (
	CdCubo INT NOT NULL,
	DsCondicao VARCHAR(50),
	InCondComparacao INT,
	DsCampo VARCHAR(100),
	DsFiltro VARCHAR(255),
	InTipoCampo INT,
	InCondicao INT
);

CREATE TABLE SIGCUBIT (
	CdCubo INT NOT NULL,
	CdOrdenacao INT,
	DsCampo VARCHAR(100),
	InPosicao INT,
	InTipo INT
);
