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

-- Purchasing (J46-J49)
CREATE TABLE CMPORC (
	CdEmpresa INT NOT NULL,
	CdOrcamento INT NOT NULL,
	CdComprador INT,
	InAprovacao INT
);

CREATE TABLE CMPORCIT (
	CdEmpresa INT NOT NULL,
	CdOrcamento INT NOT NULL,
	CdItem INT NOT NULL,
	QtItem INT,
	CdUnidadeMedida VARCHAR(10),
	DsMarca VARCHAR(100),
	DsCompItem VARCHAR(500),
	CdEmpresaOrd INT,
	NrCompra INT
);

CREATE TABLE CMPMATER (
	CdEmpresa INT NOT NULL,
	CdOrcamento INT NOT NULL,
	CdInscricao VARCHAR(20) NOT NULL,
	CdItem INT NOT NULL,
	QtOrcada INT,
	QtCotada INT,
	VlCotado FLOAT,
	VlTotal FLOAT,
	DsMarca VARCHAR(100),
	VlIpi FLOAT,
	VlDesctoNegociado FLOAT,
	InAprovacao INT,
	CdMotivo INT,
	DsComplMotivo VARCHAR(500),
	CdTransacaoRecbto INT
);

CREATE TABLE CMPFORN (
	CdEmpresa INT NOT NULL,
	CdOrcamento INT NOT NULL,
	CdInscricao VARCHAR(20) NOT NULL,
	CdContato INT,
	CdCondicaoVencto INT,
	InTipoFrete INT,
	DtPrazoEntrega DATETIME
);

CREATE TABLE CMPDOB (
	CdInscricao VARCHAR(20) NOT NULL,
	CdItem INT NOT NULL,
	CdDesconto INT NOT NULL,
	CdComprador INT,
	VlDesconto FLOAT,
	DtMovimento DATETIME,
	CdEmpresaOrc INT,
	CdOrcamento INT,
	DtInclusao DATETIME,
	DsUsuarioInc VARCHAR(30)
);

CREATE TABLE CMPITENS (
	CdItem INT NOT NULL PRIMARY KEY,
	DsItem VARCHAR(100),
	DsApelido VARCHAR(30),
	CdUnidadeMedida VARCHAR(10),
	CdTipoItem INT
);

CREATE TABLE CMPTPITM (
	CdTipoItem INT NOT NULL PRIMARY KEY,
	DsTipoItem VARCHAR(100)
);

CREATE TABLE GFVITEFT (
	CdItem INT NOT NULL,
	ImFoto BLOB
);

CREATE TABLE CMPORCAP (
	CdEmpresa INT NOT NULL,
	CdOrcamento INT NOT NULL,
	CdInscricao VARCHAR(20) NOT NULL,
	CdItem INT NOT NULL,
	CdSequencia INT NOT NULL,
	DtMovimento DATETIME,
	DsUsuarioOrigem VARCHAR(30),
	CdPerfilDestino INT,
	InSituacao INT,
	InVisualizada INT,
	DsUsuarioSit VARCHAR(30)
);

CREATE TABLE CMPCFG (
	InAprovacaoEletronica INT,
	InObrigaInfTransOC INT,
	InTipoAutorizacaoOrc INT,
	InAutRequisicao INT,
	InEmailUltimaAprov INT
);

CREATE TABLE CMPMEO (
	CdMotivo INT NOT NULL PRIMARY KEY,
	DsMotivo VARCHAR(100),
	DsApelido VARCHAR(30)
);

CREATE TABLE CMPTRANS (
	CdTransacao INT NOT NULL PRIMARY KEY,
	DsTransacao VARCHAR(100)
);

CREATE TABLE CMPREQ (
	CdEmpresa INT NOT NULL,
	NrRequisicao INT NOT NULL,
	DtRequisicao DATETIME,
	HrRequisicao DATETIME,
	FgBaixa INT,
	DsObservacao VARCHAR(2000),
	InPrioridade INT,
	DtNecessarioPara DATETIME,
	InSitAutorizacao INT,
	CdComprador INT,
	CdDepartamento INT,
	DtAutorizacao DATETIME,
	DsUsuarioAut VARCHAR(30),
	CdRequisitante INT
);

CREATE TABLE CMPREQIT (
	CdEmpresa INT NOT NULL,
	NrRequisicao INT NOT NULL,
	CdItem INT NOT NULL,
	QtItem FLOAT,
	CdUnidadeMedida VARCHAR(10),
	VlUnitario FLOAT,
	CdUniMedConversao VARCHAR(10),
	DsCompItem VARCHAR(500),
	InAprovacao INT,
	CdEmpresaOrd INT,
	CdOrcamento INT
);

CREATE TABLE CMPREQAP (
	CdEmpresa INT NOT NULL,
	NrRequisicao INT NOT NULL,
	CdItem INT NOT NULL,
	CdSequencia INT NOT NULL,
	DtMovimento DATETIME,
	DsUsuarioOrigem VARCHAR(30),
	CdPerfilDestino INT,
	InSituacao INT,
	DsUsuarioSit VARCHAR(30),
	DtAprovacao DATETIME
);

CREATE TABLE CMPREQOR (
	CdEmpresa INT NOT NULL,
	NrRequisicao INT NOT NULL,
	CdEmpresaOrc INT,
	CdOrcamento INT
);

CREATE TABLE CMPORD (
	CdEmpresa INT NOT NULL,
	NrCompra INT NOT NULL,
	InOrcamento INT,
	CdComprador INT,
	CdFilialOrcada INT,
	CdOrcamento INT,
	CdInscricao VARCHAR(20),
	DtEmissao DATETIME,
	DsLocalEntrega VARCHAR(200),
	VlPercDesconto FLOAT,
	DtEntrega DATETIME,
	DsMotivo VARCHAR(200),
	DsObservacao VARCHAR(2000),
	DtAutorizacao DATETIME,
	InAPagarPago INT,
	CdCondicaoVencto INT,
	DsUsuarioAut VARCHAR(30),
	DsSenhaAut VARCHAR(50)
);

CREATE TABLE CMPORDIT (
	CdEmpresa INT NOT NULL,
	NrCompra INT NOT NULL,
	CdItem INT NOT NULL,
	QtItem FLOAT,
	CdUnidadeMedida VARCHAR(10),
	CdUniMedConversao VARCHAR(10),
	VlUnitario FLOAT,
	VlTotal FLOAT,
	VlIpi FLOAT,
	VlDesctoNegociado FLOAT,
	DsMarca VARCHAR(100)
);

CREATE TABLE SISCVENC (
	CdCondicaoVencto INT NOT NULL PRIMARY KEY,
	DsCondicaoVencto VARCHAR(100)
);

CREATE TABLE SISCONTA (
	CdInscricao VARCHAR(20) NOT NULL,
	CdContato INT NOT NULL,
	DsContato VARCHAR(100),
	DsEmail VARCHAR(100)
);

CREATE TABLE SISFUN (
	CdFuncionario INT NOT NULL PRIMARY KEY,
	DsNome VARCHAR(100),
	DsEmail VARCHAR(100),
	CdEmpresa INT,
	CdPerfil INT,
	FgDemitido INT
);

CREATE TABLE SISUSUFU (
	DsApelido VARCHAR(30) NOT NULL PRIMARY KEY,
	CdPerfil INT,
	CdFuncionario INT
);

CREATE TABLE EXPPERFI (
	CdPerfil INT NOT NULL PRIMARY KEY,
	DsPerfil VARCHAR(100)
);

CREATE TABLE SISPERGFV (
	CdPerfil INT NOT NULL PRIMARY KEY,
	VlMensalAprovReq FLOAT,
	InPermGerarOrcamento INT,
	CdPerfilSuperior INT
);

CREATE TABLE SISPERAO (
	CdPerfil INT NOT NULL,
	CdTipoItem INT NOT NULL,
	VlLimite FLOAT,
	QtAprovacao INT
);

CREATE TABLE SISPERAR (
	CdPerfil INT NOT NULL,
	CdTipoItem INT NOT NULL,
	CdDepartamento INT,
	VlLimite FLOAT,
	QtAprovacao INT,
	CdPerfilSuperiorReq INT
);

CREATE TABLE SISDEP (
	CdDepartamento INT NOT NULL PRIMARY KEY,
	DsDepartamento VARCHAR(100)
);

CREATE TABLE SISEMPRE (
	CdEmpresa INT NOT NULL PRIMARY KEY,
	DsEmpresa VARCHAR(100),
	DsApelido VARCHAR(30),
	DsEndereco VARCHAR(100),
	DsBairro VARCHAR(50),
	NrCep VARCHAR(10),
	NrCgcCpf VARCHAR(20),
	FgTpEmpresa INT,
	CdGrupo INT,
	NrTelefone VARCHAR(20),
	NrFax VARCHAR(20),
	NrInscrEstadual VARCHAR(20)
);
