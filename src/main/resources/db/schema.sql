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
	DsNumero VARCHAR(10),
	DsComplemento VARCHAR(50),
	NrTelefone VARCHAR(20)
);

-- Notas fiscais, scheduling, EDI and labels (J20-J26)
-- (GTCCONHE, GTCNF, GTCNFCON, SISCEP, GTCFAT/GTCFATIT, GTCMOVEN and WEBCFG are also named by
-- the CT-e and invoice areas: on merge, join their columns into one CREATE TABLE each.)
CREATE TABLE GTCNF (
	CdRemetente VARCHAR(20) NOT NULL,
	NrSerie VARCHAR(5) NOT NULL,
	NrNotaFiscal INT NOT NULL,
	CdDestinatario VARCHAR(20),
	DtEmissao DATETIME,
	VlNotaFiscal DECIMAL(15,2),
	QtPeso DECIMAL(15,3),
	QtVolume INT,
	CdNatureza INT,
	CdEspecie INT,
	DsMarca VARCHAR(50),
	NrTransporte VARCHAR(20),
	NrIdentificacaoCargaBeta VARCHAR(30),
	CdPlanta INT,
	VlBaseCalcNf DECIMAL(15,2),
	QtPesoCubado DECIMAL(15,3),
	QtMetrosCubicos DECIMAL(15,3),
	CdTpTransporte INT,
	CdOperacaoFiscal INT,
	NrCepEntrega INT,
	DsEndereco VARCHAR(100),
	CdConsignatario VARCHAR(20),
	NrCepColeta INT,
	NrIdentificacaoCarga INT,
	DtDigitacao DATETIME,
	PRIMARY KEY (CdRemetente, NrSerie, NrNotaFiscal)
);

CREATE TABLE GTCNFCON (
	CdInscricao VARCHAR(20) NOT NULL,
	NrSerie VARCHAR(5) NOT NULL,
	NrNotaFiscal INT NOT NULL,
	CdEmpresa INT NOT NULL,
	NrSeqControle INT NOT NULL
);

CREATE TABLE GTCNFPED (
	CdRemetente VARCHAR(20) NOT NULL,
	NrSerie VARCHAR(5) NOT NULL,
	NrNotaFiscal INT NOT NULL,
	NrPedido VARCHAR(30)
);

CREATE TABLE GTCCONHE (
	CdEmpresa INT NOT NULL,
	NrSeqControle INT NOT NULL,
	NrDoctoFiscal INT,
	CdTpDoctoFiscal INT,
	DtEmissao DATETIME,
	DtEntrega DATETIME,
	CdRemetente VARCHAR(20),
	CdDestinatario VARCHAR(20),
	CdConsignatario VARCHAR(20),
	CdEmpresaDestino INT,
	CdPercurso INT,
	CdTransporte INT,
	CdSituacaoCarga INT,
	CdNatureza INT,
	CdEspecie INT,
	DsPlacaVeiculo VARCHAR(10),
	DsLocalEntrega VARCHAR(100),
	NrCepEntrega INT,
	NrCepColeta INT,
	DsMarca VARCHAR(50),
	DtDigitacao DATETIME,
	InConhecimento INT,
	InTipoEmissao INT,
	InTipoFrete INT,
	InTipoFatura INT,
	QtPeso DECIMAL(15,3),
	QtVolume INT,
	VlMercadoria DECIMAL(15,2),
	VlFretePeso DECIMAL(15,2),
	VlFreteValor DECIMAL(15,2),
	VlSECCAT DECIMAL(15,2),
	VlDespacho DECIMAL(15,2),
	VlPedagio DECIMAL(15,2),
	VlADEME DECIMAL(15,2),
	VlGRIS DECIMAL(15,2),
	VlITR DECIMAL(15,2),
	VlSUFRAMA DECIMAL(15,2),
	VlBalsa DECIMAL(15,2),
	VlSeguro DECIMAL(15,2),
	VlCAP DECIMAL(15,2),
	VlCAD DECIMAL(15,2),
	VlTEP DECIMAL(15,2),
	VlTDE DECIMAL(15,2),
	VlTRT DECIMAL(15,2),
	VlDesc DECIMAL(15,2),
	VlOutros DECIMAL(15,2),
	VlTotalPrestacao DECIMAL(15,2),
	VlICMS DECIMAL(15,2),
	VlISS DECIMAL(15,2),
	VlLiquido DECIMAL(15,2),
	PRIMARY KEY (CdEmpresa, NrSeqControle)
);

CREATE TABLE GTCCONIA (
	CdEmpresa INT NOT NULL,
	NrSeqControle INT NOT NULL,
	VlTFB DECIMAL(15,2),
	VlTAS DECIMAL(15,2),
	VlTCE DECIMAL(15,2),
	VlTDC DECIMAL(15,2),
	VlTDA DECIMAL(15,2),
	VlTAG DECIMAL(15,2)
);

CREATE TABLE GTCFAT (
	CdEmpresa INT NOT NULL,
	CdFatura INT NOT NULL,
	InSituacao INT
);

CREATE TABLE GTCFATIT (
	CdEmpresa INT NOT NULL,
	CdFatura INT NOT NULL,
	CdParcela INT,
	CdEmpresaConhec INT NOT NULL,
	NrSeqControle INT NOT NULL
);

CREATE TABLE GTCNATUR (
	CdNatureza INT NOT NULL PRIMARY KEY,
	DsNatureza VARCHAR(50)
);

CREATE TABLE GTCTPCAR (
	CdEspecie INT NOT NULL PRIMARY KEY,
	DsEspecie VARCHAR(50)
);

CREATE TABLE GTCSITCG (
	CdSituacaoCarga INT NOT NULL PRIMARY KEY,
	DsSituacaoCarga VARCHAR(50),
	DsApelido VARCHAR(30)
);

CREATE TABLE SISCEP (
	NrCep VARCHAR(10) NOT NULL PRIMARY KEY,
	CdCep INT,
	DsLogradouros VARCHAR(100),
	DsLocal VARCHAR(60),
	DsUF VARCHAR(2),
	DsBairro VARCHAR(60),
	DsTipo VARCHAR(20),
	CdRegiao INT,
	CdRegiaoColetaEntrega INT,
	CdRotaEntrega INT,
	DsApelido VARCHAR(30)
);

CREATE TABLE SISLOCVE (
	NrPlaca VARCHAR(10) NOT NULL,
	CdSequencia INT NOT NULL,
	DsLocalizacao VARCHAR(100)
);

CREATE TABLE SISPERC (
	CdPercurso INT NOT NULL PRIMARY KEY,
	NrDiasEntrega INT,
	CdRegiaoOrigem INT,
	CdRegiaoDestino INT,
	DsApelido VARCHAR(30)
);

CREATE TABLE GTCMOVEN (
	CdEmpresa INT NOT NULL,
	NrSeqControle INT NOT NULL,
	CdSequencia INT NOT NULL,
	DtMovimento DATETIME,
	HrMovimento VARCHAR(8),
	CdOcorrencia INT,
	DtAgendamento DATETIME,
	DsContato VARCHAR(50)
);

CREATE TABLE GTCHISEN (
	CdHistoricoEntrega INT NOT NULL PRIMARY KEY,
	DsHistoricoEntrega VARCHAR(60),
	InDtAgendamento INT,
	InEntregue INT,
	InResponsabilidade INT,
	InExibeHist INT
);

CREATE TABLE WEBCFG (
	InImprSacadorFat INT,
	DsDirArqCTRBRPA VARCHAR(200),
	InExigeNrPedidoColet INT,
	InTpDsCliente INT,
	DsWebServiceSimulaFrete VARCHAR(200),
	CdScpEtiqueta INT,
	CdTpTranspPadFrete INT,
	CdTpVeicPadFrete INT,
	InPermAltEmpEmiFrete INT,
	InPermDownloadDoctosEntrConNf INT
);

CREATE TABLE SISCLIPL (
	CdInscricao VARCHAR(20) NOT NULL,
	CdPlanta INT NOT NULL,
	DsPlanta VARCHAR(60)
);

CREATE TABLE EXPCFGCN (
	CdOcorArmazDepDestin INT
);

CREATE TABLE GTCNFENT (
	CdRemetente VARCHAR(20) NOT NULL,
	NrSerie VARCHAR(5) NOT NULL,
	NrNotaFiscal INT NOT NULL,
	CdSequencia INT NOT NULL,
	CdEmpresa INT,
	NrSeqControle INT,
	DtMovimento DATETIME,
	HrMovimento DATETIME,
	CdHistorico INT,
	DtDigitacao DATETIME,
	DsUsuario VARCHAR(30),
	DtCadastro DATETIME,
	DtAgendamento DATETIME,
	CdAgencia INT
);

CREATE TABLE SISCLING (
	CdInscricao VARCHAR(20) NOT NULL PRIMARY KEY,
	InPedeDadosNFEntPortal INT,
	QtDiasLimSemCustoDep INT,
	InMercArmDepFilDest INT
);

CREATE TABLE SISREGIA (
	CdRegiao INT NOT NULL PRIMARY KEY,
	DsRegiao VARCHAR(60),
	NrRegiao INT,
	CdEmpresa INT
);

CREATE TABLE SISEMPRE (
	CdEmpresa INT NOT NULL PRIMARY KEY,
	DsEmpresa VARCHAR(100),
	DsApelido VARCHAR(30),
	DsHomePagea VARCHAR(100),
	NrCep VARCHAR(10),
	CdCalendario INT,
	DsEmail1 VARCHAR(100),
	DsContato1 VARCHAR(60)
);

CREATE TABLE SISCONTA (
	CdInscricao VARCHAR(20) NOT NULL,
	DsContato VARCHAR(60),
	DsEmail VARCHAR(100),
	InRespEDI INT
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

CREATE TABLE SISCALEN (
	CdNrCalendario INT NOT NULL,
	DtCalendario DATETIME NOT NULL,
	InUtilNaoUtil INT
);

CREATE TABLE ESP35304 (
	CdEmpresa INT NOT NULL PRIMARY KEY,
	QtMaxPesoAgendDia INT,
	DsMsgAgendExcedidos VARCHAR(200)
);

CREATE TABLE ESP35305 (
	CdPerfil INT NOT NULL,
	InPermAltLocalEntrAgend INT,
	DsMsgPadAcessoAgendEntr VARCHAR(200)
);

CREATE TABLE CCECFG (
	InAceitaDtEntrPost INT,
	InTpEntregaRessalva INT,
	InBaixaConheManifestado INT,
	CdEntregaProgramada INT
);

CREATE TABLE EDINFS (
	CdLote INT NOT NULL PRIMARY KEY,
	CdInscricao VARCHAR(20),
	DsUsuario VARCHAR(30),
	DtGeracaoArquivo DATETIME,
	HrGeracaoArquivo DATETIME,
	DtImportacao DATETIME
);

CREATE TABLE EDINFSIT (
	CdLote INT NOT NULL,
	CdSequencia INT NOT NULL,
	CdRemetente VARCHAR(20),
	CdDestinatario VARCHAR(20),
	CdConsignatario VARCHAR(20),
	NrSerieNF VARCHAR(5),
	NrNotaFiscal INT,
	DtEmissaoNF DATETIME,
	InTipoPagto INT,
	VlMercadoria DECIMAL(15,2),
	VlCalculoNF DECIMAL(15,2),
	QtPeso DECIMAL(15,3),
	QtVolumes DECIMAL(15,3),
	CdEspecie INT,
	CdNatureza INT,
	InTipoTransporte INT,
	QtMetrosCubicos DECIMAL(15,3),
	InTipoCarga INT,
	QtPesoCubado DECIMAL(15,3),
	CdOperacaoFiscal INT,
	NrCepEntrega INT,
	DsLocalEntrega VARCHAR(100),
	DtEntregaProgramada DATETIME,
	DtEntrada DATETIME,
	HrEntrada DATETIME,
	NrPedido VARCHAR(30),
	DsObservacao VARCHAR(200),
	NrMarca VARCHAR(50),
	NrIdentificacaoCarga INT,
	NrIdentificacaoCargaBeta VARCHAR(30),
	PRIMARY KEY (CdLote, CdSequencia)
);

CREATE TABLE SISROTA (
	CdRota INT NOT NULL PRIMARY KEY,
	DsRota VARCHAR(60),
	DsApelido VARCHAR(30)
);

CREATE TABLE EXPLOTNF (
	CdEmpresaEmitente INT NOT NULL,
	CdLote INT NOT NULL,
	CdSequencia INT NOT NULL,
	CdRemetente VARCHAR(20),
	NrSerie VARCHAR(5),
	NrNotaFiscal INT,
	NrIdentificacaoCarga INT,
	NrIdentificacaoCargaBeta VARCHAR(30),
	DsMarca VARCHAR(50),
	NrTransporte VARCHAR(20)
);

CREATE TABLE EXPLOTCN (
	CdEmpresaEmitente INT NOT NULL,
	CdLote INT NOT NULL,
	CdSequencia INT NOT NULL,
	CdRemetente VARCHAR(20),
	CdDestinatario VARCHAR(20),
	CdEmpresaDestino INT,
	CdNatureza INT,
	CdPercurso INT,
	QtPeso DECIMAL(15,3),
	QtVolume INT,
	DtEmissao DATETIME,
	DtDigitacao DATETIME,
	HrDigitacao DATETIME,
	InTipoEmissao INT,
	InConhecimento INT,
	NrCepEntrega INT,
	NrCepColeta INT,
	DsLocalEntrega VARCHAR(100)
);

CREATE TABLE SISETIQ (
	CdEtiqueta INT NOT NULL PRIMARY KEY,
	DsScpLayoutImp VARCHAR(4000),
	DsScpCargaImagem VARCHAR(4000)
);

CREATE TABLE GTCETQVL (
	CdRemetente VARCHAR(20) NOT NULL,
	NrSerie VARCHAR(5) NOT NULL,
	NrNotaFiscal INT NOT NULL,
	NrVolume INT NOT NULL,
	InImpresso INT
);

CREATE TABLE CODPALIT (
	CdPalet INT NOT NULL,
	CdInscricao VARCHAR(20),
	NrSerie VARCHAR(5),
	NrNotaFiscal INT
);

CREATE TABLE CODREIMP (
	CdRemetente VARCHAR(20),
	NrSerie VARCHAR(5),
	NrNotaFiscal INT,
	NrVolumeIni INT,
	NrVolumeFim INT
);

CREATE TABLE SISFUN (
	CdFuncionario INT NOT NULL PRIMARY KEY,
	DsNome VARCHAR(60),
	DsEmail VARCHAR(100),
	CdEmpresa INT
);

CREATE TABLE SISUSUFU (
	DsApelido VARCHAR(30) NOT NULL,
	CdFuncionario INT,
	CdEmpresa INT
);
