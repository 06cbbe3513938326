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
	InInscricao INT
);

-- CT-e tracking (J09-J19)
CREATE TABLE CCECCEIT (
	CdEmpresaConhec INT,
	CdProtocolo VARCHAR(60),
	NrSeqControle INT
);

CREATE TABLE CCECFG (
	InAceitaDtEntrPost INT,
	InTpEntregaRessalva INT,
	InBaixaConheManifestado INT,
	CdOcorrenciaRomInsCN INT
);

CREATE TABLE CCECOLET (
	CdEmpresa INT,
	NrColeta INT,
	FgUrgente INT
);

CREATE TABLE CCECTRAC (
	CdEmpresa INT,
	DtEmissao DATETIME,
	HrEmissao DATETIME,
	NrBo INT,
	CdParecer INT
);

CREATE TABLE CCECTRCO (
	NrSeqControle INT,
	CdEmpresa INT,
	NrBO INT,
	CdEmpresaConhe INT
);

CREATE TABLE CCEPAREC (
	CdParecer INT,
	InTipo INT
);

CREATE TABLE CCEROMAN (
	CdEmpresa INT,
	CdEmpresaConhe INT,
	CdInscricao VARCHAR(60),
	CdPerfil INT,
	CdRomaneio INT,
	CdRota INT,
	DsLogin VARCHAR(60),
	DtRomaneio DATETIME,
	HrRomaneio DATETIME,
	NrBO INT,
	NrSeqControle INT,
	InSituacao INT,
	DtChegada DATETIME
);

CREATE TABLE CCEROMIT (
	CdEmpresa INT,
	CdEmpresaColetaEntrega INT,
	CdHistoricoEntrega INT,
	CdParecer INT,
	CdPerfil INT,
	CdROmaneio INT,
	CdRota INT,
	CdSequencia INT,
	CdSequenciaColetaEntrega INT,
	DtEmissao DATETIME,
	HrEmissao DATETIME,
	InColetaEntrega INT,
	InEntregue INT,
	InSituacao INT,
	InTipoRotina INT,
	NrBo INT,
	NrColeta INT,
	NrSeqControle INT
);

CREATE TABLE EXPCFG (
	CdOcorrenciaEmiConh INT
);

CREATE TABLE FTRCFT (
	CdCartaFrete INT,
	CdEmpresa INT,
	DtEmissao DATETIME,
	DtPrazoMaxEntrega DATETIME,
	DtVencimento DATETIME,
	InSituacao INT,
	NrPlaca VARCHAR(60),
	QtPesoCarga FLOAT,
	VlCarga FLOAT
);

CREATE TABLE FTRCFTCN (
	CdCartaFrete INT,
	CdEmpresa INT,
	NrSeqControle INT
);

CREATE TABLE GEDMOV (
	CdEmpresa INT,
	NrSeqControle INT,
	DtDigitalizacao DATETIME,
	DsCaminhoArquivo VARCHAR(255)
);

CREATE TABLE GTCCONCE (
	CdChaveAcesso VARCHAR(60),
	CdEmpresa INT,
	InSituacaoOperacao INT,
	NrSeqControle INT
);

CREATE TABLE GTCCONHE (
	CdConsignatario VARCHAR(60),
	CdDestinatario VARCHAR(60),
	CdEmpresa INT,
	CdEmpresaColeta INT,
	CdEmpresaDestino INT,
	CdEspecie INT,
	CdInscricao VARCHAR(60),
	CdMotorista VARCHAR(60),
	CdNatureza INT,
	CdPercurso INT,
	CdRedespacho VARCHAR(60),
	CdRemetente VARCHAR(60),
	CdSituacaoCarga INT,
	CdTpDoctoFiscal INT,
	CdTransporte INT,
	DsLocalEntrega VARCHAR(255),
	DsPlacaVeiculo VARCHAR(60),
	DsUsuario VARCHAR(255),
	DtDigitacao DATETIME,
	DtEmissao DATETIME,
	DtEntrega DATETIME,
	InConhecimento INT,
	InFatura INT,
	InIcms INT,
	InOrigemConhec INT,
	InTipoEmissao INT,
	InTipoFatura INT,
	InTipoFrete INT,
	NrCepCalcAte VARCHAR(60),
	NrCepColeta VARCHAR(60),
	NrCepEntrega VARCHAR(60),
	NrColeta INT,
	NrDiasEntrega INT,
	NrDoctoCartaFrete VARCHAR(60),
	NrDoctoFiscal INT,
	NrNotaFiscal INT,
	NrSeqControle INT,
	QtPeso FLOAT,
	QtPesoCubado FLOAT,
	QtVolume FLOAT,
	VlADEME FLOAT,
	VlAliqICMS FLOAT,
	VlBalsa FLOAT,
	VlBaseCalculo FLOAT,
	VlCad FLOAT,
	VlCap FLOAT,
	VlDesc FLOAT,
	VlDespacho FLOAT,
	VlFretePeso FLOAT,
	VlFreteValor FLOAT,
	VlGris FLOAT,
	VlICMS FLOAT,
	VlITR FLOAT,
	VlLiquido FLOAT,
	VlMercadoria FLOAT,
	VlNFCobrada FLOAT,
	VlOutros FLOAT,
	VlPedagio FLOAT,
	VlSECCAT FLOAT,
	VlSeguro FLOAT,
	VlSuframa FLOAT,
	VLTDE FLOAT,
	VlTep FLOAT,
	VlTotalPrestacao FLOAT,
	VlTrt FLOAT,
	InManifesto INT
);

CREATE TABLE GTCCONIA (
	CdEmpresa INT,
	CdEmpresaEntrega INT,
	NrSeqControle INT,
	VlTas FLOAT,
	VlTce FLOAT,
	VlTda FLOAT,
	VlTdc FLOAT,
	VlTfb FLOAT
);

CREATE TABLE GTCCONSF (
	CdEmpresa INT,
	NrSeqControle INT,
	DtGeracao DATETIME,
	InSituacaoSefaz INT
);

CREATE TABLE GTCFATIT (
	CdEmpresa INT,
	CdEmpresaConhec INT,
	CdFatura INT,
	CdParcela INT,
	NrSeqControle INT
);

CREATE TABLE GTCFUNDP (
	DsApelido VARCHAR(255),
	DsNome VARCHAR(255),
	NrCpf VARCHAR(60),
	CdFuncionario INT
);

CREATE TABLE GTCFV (
	CdEmpresa INT,
	CdRomaneio INT,
	CdRota INT,
	DtChegada DATETIME,
	DtEmissao DATETIME,
	InSituacao INT,
	NrFicha INT
);

CREATE TABLE GTCFVCLT (
	CdEmpColeta VARCHAR(60),
	CdEmpresa INT,
	CdEmpresaRom INT,
	CdRomaneio INT,
	CdRota INT,
	NrColeta INT,
	NrFicha INT
);

CREATE TABLE GTCFVROM (
	CdEmpresaRom INT,
	CdRomaneio INT,
	CdRota INT,
	NrFicha INT,
	CdEmpresa INT
);

CREATE TABLE GTCGRIS (
	CdFreteiro VARCHAR(60),
	NrProtocoloGris VARCHAR(60),
	DtConsulta DATETIME
);

CREATE TABLE GTCHISEN (
	CdHistoricoEntrega INT,
	CdSituacaoCarga INT,
	DsHistoricoEntrega VARCHAR(255),
	InDtAgendamento INT,
	InEntregue INT,
	InExibeHist INT,
	InResponsabilidade INT,
	InDispMovtoWEB INT,
	InPermiteDtEntrPost INT,
	InExibeContatoFone INT,
	InGerarBO INT
);

CREATE TABLE GTCHISMN (
	CdHistorico INT,
	DsHistorico VARCHAR(255)
);

CREATE TABLE GTCITINE (
	CdColeta INT,
	CdDestinatario VARCHAR(60),
	CdEmpresa INT,
	CdEmpresaDestino INT,
	CdInscricao VARCHAR(60),
	CdItinerario INT,
	NrNotaFiscal INT,
	NrSerie VARCHAR(60)
);

CREATE TABLE GTCMAN (
	CdCepDe VARCHAR(60),
	CdCepPara VARCHAR(60),
	CdEmpresa INT,
	CdMotorista VARCHAR(60),
	CdRomaneio INT,
	CdRota INT,
	DsObservacao VARCHAR(255),
	DtChegada DATETIME,
	DtColeta DATETIME,
	DtEmissao DATETIME,
	DtPrevChegada DATETIME,
	DtRomaneio DATETIME,
	DtSaida DATETIME,
	HrChegada DATETIME,
	HrPrevChegada DATETIME,
	HrSaida DATETIME,
	InSituacao INT,
	NrCPFMotorista VARCHAR(60),
	NrManifesto INT,
	NrPlaca VARCHAR(60),
	NrPlacaCarreta VARCHAR(60),
	Nrplacareboque1 VARCHAR(60)
);

CREATE TABLE GTCMANCN (
	CdEmpresa INT,
	CdempresaColetaEntrega INT,
	CdRomaneio INT,
	CdRota INT,
	InColetaEntrega INT,
	InSituacao INT,
	NrColeta INT,
	NrManifesto INT,
	NrSeqControle INT
);

CREATE TABLE GTCMANHI (
	CdHistorico INT,
	DtLancamento DATETIME,
	HrLancamento DATETIME,
	NrManifesto INT
);

CREATE TABLE GTCMOVEN (
	CdAgencia INT,
	CdEmpresa INT,
	CdOcorrencia INT,
	CdSequencia INT,
	DsComplementoOcorr VARCHAR(255),
	DsContato VARCHAR(255),
	DsUsuario VARCHAR(255),
	DtAgEndamento DATETIME,
	DtCadastro DATETIME,
	DtDigitacao DATETIME,
	DtMovimento DATETIME,
	HrMovimento DATETIME,
	NrSeqControle INT
);

CREATE TABLE GTCMVEDG (
	CdEmpresa INT,
	CdSequencia INT,
	DsArquivo BLOB,
	DsNomeArquivo VARCHAR(255),
	DsTipoArquivo VARCHAR(255),
	NrSeqControle INT
);

CREATE TABLE GTCNATUR (
	CdNatureza INT,
	DsNatureza VARCHAR(255)
);

CREATE TABLE GTCNF (
	CdConsignatario VARCHAR(60),
	CdDestinatario VARCHAR(60),
	CdEspecie INT,
	CdMotorista VARCHAR(60),
	CdNatureza INT,
	CdOperacaoFiscal INT,
	CdPlanta INT,
	CdRemetente VARCHAR(60),
	CdRota INT,
	CdTpTransporte INT,
	DsEndereco VARCHAR(255),
	DsMarca VARCHAR(255),
	DtEmissao DATETIME,
	DtSaida DATETIME,
	HrSaida DATETIME,
	NrCepEntrega VARCHAR(60),
	NrIdentificacaoCargaBeta VARCHAR(60),
	NrManifesto INT,
	NrNotaFiscal INT,
	NrPlaca VARCHAR(60),
	NrPlacaCarreta VARCHAR(60),
	NrSeqControle INT,
	NrSerie VARCHAR(60),
	NrTransporte VARCHAR(60),
	QtMetrosCubicos FLOAT,
	QtPeso FLOAT,
	QtPesoCubado FLOAT,
	QtVolume FLOAT,
	VlBaseCalcNf FLOAT,
	VlNotaFiscal FLOAT
);

CREATE TABLE GTCNFCON (
	CdEmpresa INT,
	CdInscricao VARCHAR(60),
	NrColeta INT,
	NrManifesto INT,
	NrNotaFiscal INT,
	NrSeqControle INT,
	NrSerie VARCHAR(60)
);

CREATE TABLE GTCNFPED (
	CdRemetente VARCHAR(60),
	NrNotaFiscal INT,
	NrPedido VARCHAR(60),
	NrSerie VARCHAR(60)
);

CREATE TABLE GTCRED (
	CdRedespacho VARCHAR(60),
	DsRedespacho VARCHAR(255)
);

CREATE TABLE GTCSITCG (
	CdSituacaoCarga INT,
	DsApelido VARCHAR(255),
	DsSituacaoCarga VARCHAR(255)
);

CREATE TABLE GTCTPCAR (
	CdEspecie INT,
	DsEspecie VARCHAR(255)
);

CREATE TABLE SISCEP (
	CdEmpresaDestino INT,
	CdRegiao INT,
	CdRota INT,
	DsLocal VARCHAR(255),
	DsUF VARCHAR(255),
	NrCep VARCHAR(60),
	CdCep INT,
	DsLogradouros VARCHAR(255),
	DsBairro VARCHAR(255),
	DsTipo VARCHAR(255)
);

CREATE TABLE SISCFG (
	NrQtTabelasTemp INT
);

CREATE TABLE SISCLIPL (
	CdInscricao VARCHAR(60),
	CdPlanta INT,
	DsPlanta VARCHAR(255)
);

CREATE TABLE SISEMPCE (
	CdEmpresa INT,
	DsDirProdCTeCert VARCHAR(255),
	DsDirProdCTePDF VARCHAR(255),
	DsURLCTePDFEnvEmail VARCHAR(255),
	DsDirProdCTePDFEnv VARCHAR(255),
	InVersaoAtual INT
);

CREATE TABLE SISLOCVE (
	CdSequencia INT,
	DsLatitude VARCHAR(255),
	DsLocalizacao VARCHAR(255),
	DsLongitude VARCHAR(255),
	DtAtualizacao DATETIME,
	DtRecepcao DATETIME,
	HrAtualizacao DATETIME,
	HrRecepcao DATETIME,
	InSituacaoVeiculo INT,
	NrPlaca VARCHAR(60)
);

CREATE TABLE SISPERC (
	CdPercurso INT,
	DsPercurso VARCHAR(255),
	NrDiasEntrega INT,
	QtQuilometragem FLOAT
);

CREATE TABLE SISROTA (
	CdRota INT,
	DsRota VARCHAR(255),
	DsApelido VARCHAR(255)
);

CREATE TABLE SISTDF (
	CdTpDoctoFiscal INT,
	DsApelido VARCHAR(255)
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

CREATE TABLE GTCVEIDP (
	NrPlaca VARCHAR(60),
	NrIdWap VARCHAR(60)
);

CREATE TABLE SISLOCID (
	NrPlaca VARCHAR(60),
	NrAutoTrac VARCHAR(60)
);

CREATE TABLE SISREGIA (
	CdEmpresa INT,
	CdRegiao INT,
	InColeta INT,
	InEntrega INT,
	InEntSegunda INT,
	InEntTerca INT,
	InEntQuarta INT,
	InEntQuinta INT,
	InEntSexta INT,
	InEntSabado INT,
	InEntDomingo INT
);

CREATE TABLE EXPCFG2 (
	InTipoMascaraManif INT
);

CREATE TABLE SISEMPRE (
	CdEmpresa INT,
	DsEmpresa VARCHAR(255),
	DsApelido VARCHAR(255),
	DsEndereco VARCHAR(255),
	DsBairro VARCHAR(255),
	NrCep VARCHAR(10),
	NrCgcCpf VARCHAR(20),
	FgTpEmpresa INT,
	CdGrupo INT,
	NrTelefone VARCHAR(20),
	NrFax VARCHAR(20),
	NrInscrEstadual VARCHAR(20),
	DsEmail VARCHAR(255)
);

CREATE TABLE SISCLIFA (
	CdInscricao VARCHAR(20),
	CdGrupoCliente INT
);
