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
	NrCep VARCHAR(10),
	DsNumero VARCHAR(20),
	DsComplemento VARCHAR(50),
	DsBairro VARCHAR(50),
	NrTelefone VARCHAR(20),
	NrCGCCPF VARCHAR(20),
	NrInscricaoEstadual VARCHAR(20),
	InInscricao INT,
	InAtivo INT,
	InCadastro INT,
	InClassificacaoFiscal INT,
	DtCadastro DATETIME,
	DsUsuarioInc VARCHAR(50),
	DtAtualizacao DATETIME,
	DsUsuarioAlt VARCHAR(50)
);

-- Customers, finance, boletos, freight letters (J05-J08, J33-J36)
CREATE TABLE CCEEMBAR (
	CdInscricao VARCHAR(20) NOT NULL,
	DsNome VARCHAR(100),
	NrTelefone VARCHAR(20),
	NrCep VARCHAR(10),
	DsEndereco VARCHAR(100),
	DsBairro VARCHAR(50),
	DsProximidade VARCHAR(100),
	HrLimite DATETIME,
	CdNatureza INT,
	CdEspecie INT,
	InFrete INT,
	CdEmpresa INT
);

CREATE TABLE SISCLIFA (
	CdInscricao VARCHAR(20) NOT NULL PRIMARY KEY,
	DsEndereco VARCHAR(100),
	DsBairro VARCHAR(50),
	NrCep VARCHAR(10),
	NrCGCCPF VARCHAR(20),
	NrInscricaoEstadual VARCHAR(20),
	CdRamoAtividade INT,
	CdConceitoCliente INT,
	CdGrupoCliente INT,
	InTipoDesconto INT,
	VlPErcDesconto FLOAT
);

CREATE TABLE COMCFGCL (
	CdRamoAtividadePF INT,
	CdRamoAtividadePJ INT,
	InClaFiscalPF INT,
	InClaFisPJSemInscEst INT
);

CREATE TABLE SISCLIPL (
	CdInscricao VARCHAR(20) NOT NULL,
	CdPlanta INT NOT NULL,
	DsPlanta VARCHAR(100)
);

CREATE TABLE SISGRUPO (
	CdGrupoCliente INT NOT NULL PRIMARY KEY,
	DsGrupoCliente VARCHAR(100)
);

CREATE TABLE SISCLING (
	CdInscricao VARCHAR(20) NOT NULL PRIMARY KEY,
	InPedeDadosNFEntPortal INT,
	QtDiasLimSemCustoDep INT
);

CREATE TABLE GTCESPEC (
	CdInscricao VARCHAR(20) NOT NULL PRIMARY KEY,
	VlLimiteCredito FLOAT
);

CREATE TABLE SISCONCE (
	CdConceito INT NOT NULL PRIMARY KEY,
	FgBloqueiaCredito INT,
	InBloqCredVista INT,
	InBloqCredCortesia INT
);

CREATE TABLE EXPCFG (
	VlLimiteCredito FLOAT
);

CREATE TABLE GFATITU (
	InPagarReceber INT,
	CdFilial INT,
	NrFatura INT,
	CdParcela INT,
	CdTitulo VARCHAR(20),
	CdInscricao VARCHAR(20),
	CdPortador INT,
	CdEspecieDocumento INT,
	CdSituacao INT,
	InSituacao INT,
	DtEmissao DATETIME,
	DtVencimento DATETIME,
	DtPagto DATETIME,
	DtCancelamento DATETIME,
	VlOriginal FLOAT,
	VlSaldo FLOAT,
	DsCodigoBarras VARCHAR(60),
	NrRegistroBanco VARCHAR(20),
	DsRegistroBanco VARCHAR(5)
);

CREATE TABLE GFASITUA (
	CdSituacao INT NOT NULL PRIMARY KEY,
	DsSituacao VARCHAR(50)
);

CREATE TABLE SISCVENC (
	CdCondicaoVencTo INT NOT NULL PRIMARY KEY,
	DsCondicaoVencTo VARCHAR(50)
);

CREATE TABLE SISMOEDA (
	CdMoeda INT NOT NULL PRIMARY KEY,
	DsMoeda VARCHAR(50)
);

CREATE TABLE GTCFAT (
	CdEmpresa INT NOT NULL,
	CdFatura INT NOT NULL,
	CdParcela INT NOT NULL,
	DtEmissao DATETIME,
	CdInscricao VARCHAR(20),
	CdCondicaoVencto INT,
	CdEspecieDocumento INT,
	CdMoeda INT,
	VlTotal FLOAT,
	VlDesconto FLOAT,
	VlEstorno FLOAT,
	VlDescontoICMS FLOAT,
	VlAcrescimo FLOAT,
	InSituacao INT,
	DtHrVisualFatWeb DATETIME
);

CREATE TABLE SISEMPCE (
	CdEmpresa INT NOT NULL,
	InVersaoAtual INT,
	DsDirProdCTeCert VARCHAR(255),
	DsDirProdCTePDF VARCHAR(255),
	DsDirProdCTePDFEnv VARCHAR(255),
	DsURLCTePDFEnvEmail VARCHAR(255)
);

CREATE TABLE SISEMPRE (
	CdEmpresa INT NOT NULL PRIMARY KEY,
	DsEmpresa VARCHAR(100),
	DsApelido VARCHAR(50),
	DsEndereco VARCHAR(100),
	DsBairro VARCHAR(50),
	NrCep VARCHAR(10),
	NrCgcCpf VARCHAR(20),
	FgTpEmpresa INT,
	CdGrupo INT,
	NrTelefone VARCHAR(20),
	NrFax VARCHAR(20),
	NrInscrEstadual VARCHAR(20),
	CdCalendario INT
);

CREATE TABLE SISCALEN (
	CdNrCalendario INT NOT NULL,
	DtCalendario DATETIME NOT NULL,
	InUtilNaoUtil INT
);

CREATE TABLE SISNRCAL (
	CdNrCalendario INT NOT NULL PRIMARY KEY,
	FgDomingo INT,
	FgSegunda INT,
	FgTerca INT,
	FgQuarta INT,
	FgQuinta INT,
	FgSexta INT,
	FgSabado INT
);

CREATE TABLE WEBCFG (
	InImprSacadorFat INT,
	DsDirArqCTRBRPA VARCHAR(255),
	InExigeNrPedidoColet INT,
	InTpDsCliente INT,
	DsWebServiceSimulaFrete VARCHAR(255),
	CdScpEtiqueta INT,
	CdTpTranspPadFrete INT,
	CdTpVeicPadFrete INT,
	InPermAltEmpEmiFrete INT,
	InPermDownloadDoctosEntrConNf INT
);

CREATE TABLE SISCEP (
	CdCep INT,
	NrCep VARCHAR(10),
	DsLogradouros VARCHAR(100),
	DsLocal VARCHAR(100),
	DsUf VARCHAR(2),
	DsBairro VARCHAR(50),
	DsTipo VARCHAR(20),
	CdRegiao INT
);

CREATE TABLE SISBANCO (
	CdBanco INT NOT NULL PRIMARY KEY,
	DsBanco VARCHAR(100)
);

CREATE TABLE SISPORTA (
	CdPortador INT NOT NULL PRIMARY KEY,
	DsPortador VARCHAR(100),
	CdBanco INT
);

CREATE TABLE SISPORBC (
	CdPortador INT NOT NULL,
	CdPortadorCorresp INT
);

CREATE TABLE SISCONVE (
	CdPortador INT NOT NULL,
	CdConvenio INT,
	InTipoConvenio VARCHAR(5),
	CdCedente INT,
	DsDigitoCedente VARCHAR(5),
	CdAgenciaCedente INT,
	DsDigitoAgencia VARCHAR(5),
	CdCarteira INT,
	CdVariacaoCarteira VARCHAR(10),
	DsCarteiraBloq VARCHAR(10),
	DsAceiteBloq VARCHAR(5),
	DsEspecieBloq VARCHAR(10),
	NrPosto INT,
	CdOperacao INT,
	NrRadical INT,
	NrMatricula INT
);

CREATE TABLE SISPORCF (
	CdPortador INT NOT NULL,
	DsInstrucoes VARCHAR(1000),
	VlMoraMes FLOAT,
	QtDiasInstrucao1 INT
);

CREATE TABLE GFAESDOC (
	CdEspecieDocumento INT NOT NULL PRIMARY KEY,
	DsEspecieDocumento VARCHAR(50),
	DsApelido VARCHAR(10)
);

CREATE TABLE SISCLIIN (
	CdInscricao VARCHAR(20) NOT NULL,
	CdBanco INT,
	CdInstrucao1 INT,
	CdInstrucao2 INT
);

CREATE TABLE SISINSTR (
	CdInstrucao INT NOT NULL PRIMARY KEY,
	DsInstrucao VARCHAR(200)
);

CREATE TABLE SISAGECP (
	CdBanco INT,
	CdAgencia INT,
	NrCepInicial VARCHAR(10),
	NrCepFinal VARCHAR(10)
);

CREATE TABLE SISAGENC (
	CdBanco INT,
	CdAgencia INT,
	DsAgencia VARCHAR(100)
);

CREATE TABLE FTRCFT (
	CdEmpresa INT NOT NULL,
	CdCartaFrete INT NOT NULL,
	DtEmissao DATETIME,
	NrPlaca VARCHAR(10),
	CdTipoTransporte INT,
	NrCGCCPFMot VARCHAR(20),
	NrCGCCPFPropr VARCHAR(20),
	NrCepOrigem VARCHAR(10),
	NrCepDestino VARCHAR(10),
	QtPesoCarga FLOAT
);

CREATE TABLE FTRCFTMV (
	CdEmpresa INT NOT NULL,
	CdCartaFrete INT NOT NULL,
	CdEvento INT,
	VlEvento FLOAT
);

CREATE TABLE FTREVENT (
	CdEvento INT NOT NULL PRIMARY KEY,
	InTipoEvento INT,
	InFreteMotorista INT,
	InTestarFrete INT
);

CREATE TABLE FTRCFG (
	CdEventoFrete INT,
	CdEventoPedagio INT,
	CdEventoAdto INT,
	CdEventoAdtoPedagio INT,
	CdEventoIRRF INT,
	CdEventoINSS INT,
	CdEventoSestSenat INT
);

CREATE TABLE GFAFATCF (
	CdEmpresaCF INT,
	CdCartaFrete INT,
	NrFatura INT,
	CdInscricao VARCHAR(20)
);

CREATE TABLE GTCFUNDP (
	NrCPF VARCHAR(20),
	CdFuncionario INT,
	DsNome VARCHAR(100),
	DsApelido VARCHAR(50)
);

CREATE TABLE GTCTRANS (
	CdTransporte INT NOT NULL PRIMARY KEY,
	DsTransporte VARCHAR(50)
);
