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

-- Deadlines, places, branches, reference lists, configuration, vehicles and CRTs (J38-J45)
CREATE TABLE SISPERC (
	CdPercurso INT NOT NULL PRIMARY KEY,
	CdRota INT,
	CdRegiaoOrigem INT,
	CdRegiaoDestino INT,
	DsPercurso VARCHAR(100),
	DsApelido VARCHAR(30),
	QtQuilometragem DECIMAL(14,2),
	NrDiasEntrega INT,
	QtHorasEntrega DECIMAL(14,2),
	QtPedagios INT
);

CREATE TABLE SISINFPE (
	CdInscricao VARCHAR(20) NOT NULL,
	CdPercurso INT NOT NULL,
	QtDiasEntrega INT
);

CREATE TABLE CCECFGEN (
	InDiasSemanaRegCalcDtPrev INT
);

CREATE TABLE SISCEP (
	CdCep INT NOT NULL PRIMARY KEY,
	NrCep INT,
	DsLogradouros VARCHAR(100),
	DsLocal VARCHAR(60),
	DsUF VARCHAR(2),
	DsBairro VARCHAR(60),
	DsTipo VARCHAR(20),
	CdRegiao INT
);

CREATE TABLE SISCEPEQ (
	CdRegiao INT NOT NULL,
	NrCepIni INT,
	NrCepFim INT
);

CREATE TABLE SISREGIA (
	CdRegiao INT NOT NULL PRIMARY KEY,
	DsRegiao VARCHAR(60),
	NrRegiao VARCHAR(30),
	NrNivel INT,
	CdEmpresa INT,
	InColeta INT,
	InEntrega INT,
	InFreteAPagar INT,
	InAceitaFreteAVista INT,
	InLocalDificilAcesso INT,
	InEntDomingo INT,
	InEntSegunda INT,
	InEntTerca INT,
	InEntQuarta INT,
	InEntQuinta INT,
	InEntSexta INT,
	InEntSabado INT
);

CREATE TABLE SISEMPRE (
	CdEmpresa INT NOT NULL PRIMARY KEY,
	DsEmpresa VARCHAR(100),
	DsApelido VARCHAR(30),
	DsEndereco VARCHAR(100),
	DsNumero VARCHAR(10),
	DsBairro VARCHAR(60),
	NrCep INT,
	NrCgcCpf VARCHAR(20),
	FgTpEmpresa INT,
	CdGrupo INT,
	NrTelefone VARCHAR(20),
	NrFax VARCHAR(20),
	NrInscrEstadual VARCHAR(20),
	DsEmail VARCHAR(100),
	CdGerenteFilial INT
);

CREATE TABLE SISEMPRC (
	CdEmpresa INT NOT NULL PRIMARY KEY,
	CdGerenteComercial INT
);

CREATE TABLE SISFUN (
	CdFuncionario INT NOT NULL PRIMARY KEY,
	DsNome VARCHAR(100),
	DsEmail VARCHAR(100),
	CdEmpresa INT
);

CREATE TABLE EXPTTX (
	CdTipoTaxa INT NOT NULL PRIMARY KEY,
	InTipoTaxa INT
);

CREATE TABLE EXPTAX (
	CdSequencia INT NOT NULL PRIMARY KEY,
	CdTipoTaxa INT,
	CdRegiaoColeta INT,
	CdRegiaoEntrega INT
);

CREATE TABLE EXPTAXCO (
	CdSequencia INT NOT NULL,
	VlMinimo DECIMAL(14,2)
);

CREATE TABLE GTCNATUR (
	CdNatureza INT NOT NULL PRIMARY KEY,
	DsNatureza VARCHAR(60)
);

CREATE TABLE GTCTPCAR (
	CdEspecie INT NOT NULL PRIMARY KEY,
	DsEspecie VARCHAR(60)
);

CREATE TABLE SISINFPR (
	CdInscricao VARCHAR(20) NOT NULL,
	CdNatureza INT,
	CdEspecie INT
);

CREATE TABLE GTCTRANS (
	CdTransporte INT NOT NULL PRIMARY KEY,
	DsTransporte VARCHAR(60)
);

CREATE TABLE SISTPVEI (
	CdTpVeiculo INT NOT NULL PRIMARY KEY,
	DsTpVeiculo VARCHAR(60)
);

CREATE TABLE SISROTA (
	CdRota INT NOT NULL PRIMARY KEY,
	DsRota VARCHAR(60),
	DsApelido VARCHAR(30)
);

CREATE TABLE SISTDF (
	CdTpDoctoFiscal INT NOT NULL PRIMARY KEY,
	DsTpDoctoFiscal VARCHAR(60),
	DsApelido VARCHAR(30),
	NrSerie VARCHAR(5)
);

CREATE TABLE SISEMPCN (
	CdEmpresa INT NOT NULL,
	CdTpDoctoFiscal INT
);

CREATE TABLE SISDEP (
	CdDepartamento INT NOT NULL PRIMARY KEY,
	DsDepartamento VARCHAR(60)
);

CREATE TABLE SISUSUFU (
	CdFuncionario INT NOT NULL,
	DsApelido VARCHAR(30)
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

CREATE TABLE EXPCFG (
	VlLimiteCredito DECIMAL(14,2)
);

CREATE TABLE EXPCFG2 (
	InTipoMascaraManif INT
);

CREATE TABLE ESP27511 (
	DsEndServidorComprovanteEntr VARCHAR(255)
);

CREATE TABLE CMPCFG (
	InAprovacaoEletronica INT,
	InObrigaInfTransOC INT,
	InTipoAutorizacaoOrc INT
);

CREATE TABLE SISEMPCE (
	CdEmpresa INT NOT NULL,
	InVersaoAtual INT,
	DsDirProdCTeCert VARCHAR(255),
	DsDirProdCTePDF VARCHAR(255),
	DsDirProdCTePDFEnv VARCHAR(255),
	DsURLCTePDFEnvEmail VARCHAR(255)
);

CREATE TABLE GEDCFG (
	DsEnderecoFTP VARCHAR(255),
	DsUsuarioFTP VARCHAR(50),
	DsSenhaFTP VARCHAR(50),
	DsDiretorioComprovantes VARCHAR(255),
	InPermAltTpImg INT,
	InPermAltResolucao INT,
	InTpImgPadrao INT,
	NrResolucaoPadrao INT,
	NrTamMinImgKb INT,
	InOcorrEntrAuto INT,
	CdOcorrEntrAuto INT
);

CREATE TABLE SISLOCVE (
	NrPlaca VARCHAR(10) NOT NULL,
	CdSequencia INT NOT NULL,
	DsLocalizacao VARCHAR(255),
	DtAtualizacao DATETIME,
	HrAtualizacao DATETIME,
	DtRecepcao DATETIME,
	HrRecepcao DATETIME,
	InSituacaoVeiculo INT,
	DsLatitude VARCHAR(20),
	DsLongitude VARCHAR(20)
);

CREATE TABLE GTCVEIDP (
	NrPlaca VARCHAR(10) NOT NULL PRIMARY KEY,
	NrIdWap BIGINT
);

CREATE TABLE SISLOCID (
	NrPlaca VARCHAR(10) NOT NULL PRIMARY KEY,
	NrAutoTrac BIGINT
);

CREATE TABLE SISVEICU (
	CdVeiculo INT NOT NULL PRIMARY KEY,
	NrPlaca VARCHAR(10)
);

CREATE TABLE SISPOS (
	NrTelefone VARCHAR(20) NOT NULL,
	DtAtualizacao DATETIME,
	QtLatitude VARCHAR(20),
	QtLongitude VARCHAR(20)
);

CREATE TABLE SISPOSMC (
	NrTelefone VARCHAR(20) NOT NULL,
	DtGravacao DATETIME,
	InTipoMacro INT
);

CREATE TABLE GTCCONHE (
	CdEmpresa INT NOT NULL,
	NrSeqControle INT NOT NULL,
	DtEmissao DATETIME,
	DtEntrega DATETIME,
	InConhecimento INT,
	DsPlacaVeiculo VARCHAR(10),
	CdMotorista VARCHAR(20),
	NrDoctoCartaFrete VARCHAR(20)
);

CREATE TABLE GTCFUNDP (
	NrCpf VARCHAR(20) NOT NULL PRIMARY KEY,
	DsNome VARCHAR(100)
);

CREATE TABLE TRACKL (
	NrCheckList INT NOT NULL PRIMARY KEY,
	DsPlacaVeiculo VARCHAR(10),
	DtEmissao DATETIME
);

CREATE TABLE TRACKLVE (
	NrCheckList INT NOT NULL,
	CdCheckList INT,
	CdGrupo INT,
	CdItem INT,
	CdResposta INT
);

CREATE TABLE TRACHKGR (
	CdCheckList INT NOT NULL,
	CdGrupo INT NOT NULL,
	DsGrupo VARCHAR(60)
);

CREATE TABLE TRACHKIT (
	CdCheckList INT NOT NULL,
	CdGrupo INT NOT NULL,
	CdItem INT NOT NULL,
	DsItem VARCHAR(60)
);

CREATE TABLE TRACHKRE (
	CdCheckList INT NOT NULL,
	CdGrupo INT NOT NULL,
	CdItem INT NOT NULL,
	CdResposta INT NOT NULL,
	DsResposta VARCHAR(60)
);

CREATE TABLE GTCCRT (
	NrCrt VARCHAR(20) NOT NULL,
	InTipoCrt INT NOT NULL,
	CdSequencia INT NOT NULL,
	DtEmissao DATETIME,
	DsInstrucaoEmbarque VARCHAR(60),
	CdRemetente VARCHAR(20),
	CdDestinatario VARCHAR(20),
	CdRota INT,
	DsCidadeRemetente VARCHAR(60),
	DsLocalEntrega VARCHAR(100),
	DsLocalResp VARCHAR(100),
	NrFaturaComercial VARCHAR(20)
);

CREATE TABLE GTCCRTMV (
	NrCrt VARCHAR(20) NOT NULL,
	InTipoCrt INT NOT NULL,
	CdSequenciaCrt INT NOT NULL,
	CdOcorrencia INT,
	DtMovimento DATETIME,
	HrMovimento DATETIME,
	DtAgendamento DATETIME,
	DtCadastro DATETIME
);

CREATE TABLE GTCCRTMT (
	NrCrt VARCHAR(20) NOT NULL,
	InTipoCrt INT NOT NULL,
	CdSequenciaCrt INT NOT NULL,
	CdMotorista VARCHAR(20),
	DsPlacaVeiculo VARCHAR(10),
	DtEmbarque DATETIME
);

CREATE TABLE GTCHISEN (
	CdHistoricoEntrega INT NOT NULL PRIMARY KEY,
	DsHistoricoEntrega VARCHAR(60),
	CdSituacaoCarga INT,
	InEntregue INT
);

CREATE TABLE GTCSITCG (
	CdSituacaoCarga INT NOT NULL PRIMARY KEY,
	DsSituacaoCarga VARCHAR(60)
);
