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
	DsBairro VARCHAR(50),
	DsComplemento VARCHAR(50),
	NrTelefone VARCHAR(20)
);

-- Pickups (J27-J32)
CREATE TABLE CCECOLET (
	CdEmpresa INT NOT NULL,
	NrColeta INT NOT NULL,
	CdInscricao VARCHAR(20),
	DtEmissao DATETIME,
	HrEmissao DATETIME,
	CdNatureza INT,
	CdEspecieCarga INT,
	QtPeso DECIMAL(15,3),
	QtVolume INT,
	NrTelefone VARCHAR(20),
	HrLimite DATETIME,
	InFrete INT,
	DsNome VARCHAR(40),
	NrCep VARCHAR(10),
	DsEndereco VARCHAR(100),
	DsBairro VARCHAR(50),
	DsProximidade VARCHAR(50),
	DtCadastro DATETIME,
	DtAgendamento DATETIME,
	HrAgendamento DATETIME,
	DsUsuario VARCHAR(20),
	FgUrgente INT,
	FgRomaneioColeta INT,
	InFaseColeta INT,
	InTipoColeta INT,
	InSituacao INT,
	DsContato VARCHAR(50),
	NrTelefoneContato VARCHAR(20),
	DsObservacao VARCHAR(1000),
	InOrigemInclusao INT,
	CdRota INT,
	CdDestinatario VARCHAR(20),
	PRIMARY KEY (CdEmpresa, NrColeta)
);

CREATE TABLE CCECOLETDS (
	CdEmpresa INT NOT NULL,
	NrColeta INT NOT NULL,
	CdSequencia INT NOT NULL,
	CdDestinatario VARCHAR(20),
	CdEmpresaDestino INT,
	QtVolumes INT,
	QtPeso DECIMAL(15,3),
	InEmbarqueUrgente INT,
	NrCepRegiaoDestin VARCHAR(10)
);

CREATE TABLE CCECOLPE (
	CdEmpresa INT NOT NULL,
	NrColeta INT NOT NULL,
	CdSequencia INT,
	NrIdentColeta VARCHAR(30),
	NrPedido VARCHAR(30),
	CdRemetente VARCHAR(20),
	NrSerie VARCHAR(5),
	NrNotaFiscal INT,
	QtColPrevista INT,
	QtColRealizada INT
);

CREATE TABLE GTCNFCOL (
	CdInscricao VARCHAR(20),
	NrSerie VARCHAR(5),
	NrNotaFiscal INT,
	CdColeta INT,
	CdDestinatario VARCHAR(20),
	DtEmissao DATETIME,
	CdNatureza INT,
	CdEspecie INT,
	CdEmpresa INT,
	VlNotaFiscal DECIMAL(15,2),
	QtPeso DECIMAL(15,3)
);

CREATE TABLE CCESITCL (
	CdEmpresa INT NOT NULL,
	NrColeta INT NOT NULL,
	DtColeta DATETIME,
	HrColeta DATETIME,
	CdSituacao INT,
	DsObservacao VARCHAR(400),
	DtColetaFinal DATETIME,
	HrColetaFinal DATETIME,
	DtDigitacao DATETIME
);

CREATE TABLE CCEHISTO (
	CdHistorico INT NOT NULL PRIMARY KEY,
	DsHistorico VARCHAR(100),
	DsApelido VARCHAR(30),
	FgColetaBaixada INT,
	FgConsideraInef INT,
	InCalcComissaoSit INT,
	VlPercComissaoSit DECIMAL(9,2),
	InBaixaWAP INT,
	DsApelidoWap VARCHAR(30)
);

CREATE TABLE CCEEMBAR (
	CdInscricao VARCHAR(20) NOT NULL PRIMARY KEY,
	DsNome VARCHAR(100),
	NrTelefone VARCHAR(20),
	NrCep VARCHAR(10),
	DsEndereco VARCHAR(100),
	DsBairro VARCHAR(50),
	DsProximidade VARCHAR(50),
	HrLimite DATETIME,
	CdNatureza INT,
	CdEspecie INT,
	InFrete INT,
	CdEmpresa INT
);

CREATE TABLE ESP34002 (
	CdEmpresa INT,
	NrColeta INT,
	CdPlanta INT,
	CdCentroCusto INT,
	CdMotivoColetaExtra INT,
	CdTpVeiculo INT
);

CREATE TABLE ESP34003 (
	CdCentroCusto INT NOT NULL PRIMARY KEY,
	DsCentroCusto VARCHAR(50)
);

CREATE TABLE ESP34004 (
	CdMotivoColetaExtra INT NOT NULL PRIMARY KEY,
	DsMotivoColetaExtra VARCHAR(50)
);

CREATE TABLE SISCLIPL (
	CdInscricao VARCHAR(20) NOT NULL,
	CdPlanta INT NOT NULL,
	DsPlanta VARCHAR(50)
);

CREATE TABLE SISTPVEI (
	CdTpVeiculo INT NOT NULL PRIMARY KEY,
	DsTpVeiculo VARCHAR(50)
);

CREATE TABLE SISEMPRE (
	CdEmpresa INT NOT NULL PRIMARY KEY,
	DsApelido VARCHAR(30),
	CdCalendario INT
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

CREATE TABLE SISCEP (
	CdCep INT,
	NrCep INT,
	DsLogradouros VARCHAR(100),
	DsLocal VARCHAR(50),
	DsUf VARCHAR(2),
	DsBairro VARCHAR(50),
	DsTipo VARCHAR(20),
	CdRegiao INT,
	CdRotaColeta INT
);

CREATE TABLE SISREGIA (
	CdRegiao INT NOT NULL PRIMARY KEY,
	CdEmpresa INT,
	InColeta INT,
	InEntrega INT
);

CREATE TABLE SISROTA (
	CdRota INT NOT NULL PRIMARY KEY,
	CdEmpresaDestino INT
);

CREATE TABLE SISCLIFA (
	CdInscricao VARCHAR(20) NOT NULL PRIMARY KEY,
	CdGrupoCliente INT
);

CREATE TABLE GTCNATUR (
	CdNatureza INT NOT NULL PRIMARY KEY,
	DsNatureza VARCHAR(50)
);

CREATE TABLE GTCTPCAR (
	CdEspecie INT NOT NULL PRIMARY KEY,
	DsEspecie VARCHAR(50)
);

CREATE TABLE CCEROMAN (
	CdEmpresa INT NOT NULL,
	CdRota INT NOT NULL,
	CdRomaneio INT NOT NULL,
	DtRomaneio DATETIME,
	HrRomaneio DATETIME,
	NrPlaca VARCHAR(10),
	NrPlacaReboque1 VARCHAR(10),
	NrCPFMotorista VARCHAR(14),
	DsObservacao VARCHAR(400),
	DtPrevChegada DATETIME,
	HrPrevChegada DATETIME
);

CREATE TABLE CCEROMIT (
	CdEmpresa INT NOT NULL,
	CdRota INT NOT NULL,
	CdRomaneio INT NOT NULL,
	CdSequencia INT,
	CdEmpresaColetaEntrega INT,
	NrColeta INT,
	NrSeqControle INT,
	InColetaEntrega INT,
	InSituacao INT
);

CREATE TABLE GTCNF (
	CdRemetente VARCHAR(20),
	NrSerie VARCHAR(5),
	NrNotaFiscal INT,
	CdDestinatario VARCHAR(20),
	VlNotaFiscal DECIMAL(15,2),
	QtPeso DECIMAL(15,3)
);

CREATE TABLE GTCNFPED (
	NrSerie VARCHAR(5),
	NrNotaFiscal INT,
	NrPedido VARCHAR(30)
);

CREATE TABLE GTCCONHE (
	CdEmpresa INT NOT NULL,
	NrSeqControle INT NOT NULL,
	NrDoctoFiscal INT,
	DtEmissao DATETIME,
	CdInscricao VARCHAR(20),
	CdRemetente VARCHAR(20),
	CdDestinatario VARCHAR(20),
	CdEmpresaColeta INT,
	NrColeta INT
);

CREATE TABLE GTCNFCON (
	CdEmpresa INT,
	NrSeqControle INT,
	CdInscricao VARCHAR(20),
	NrSerie VARCHAR(5),
	NrNotaFiscal INT
);

CREATE TABLE GTCMAN (
	NrManifesto VARCHAR(20) NOT NULL PRIMARY KEY,
	NrPlaca VARCHAR(10),
	NrPlacaReboque2 VARCHAR(10),
	NrPlacaCarreta VARCHAR(10),
	CdMotorista VARCHAR(14),
	DsObservacao VARCHAR(400),
	DtSaida DATETIME,
	HrSaida DATETIME,
	CdCepPara INT,
	DtEmissao DATETIME,
	DtPrevisaoChegada DATETIME,
	HrPrevisaoChegada DATETIME
);

CREATE TABLE GTCMANCN (
	NrManifesto VARCHAR(20),
	CdEmpresa INT,
	NrSeqControle INT
);

CREATE TABLE GTCMANHI (
	NrManifesto VARCHAR(20),
	CdHistorico INT,
	DtLancamento DATETIME,
	HrLancamento DATETIME
);

CREATE TABLE GTCHISMN (
	CdHistorico INT NOT NULL PRIMARY KEY,
	InAtualDtPrevChegada INT
);

CREATE TABLE GTCHISEN (
	CdHistoricoEntrega INT NOT NULL PRIMARY KEY,
	DsHistoricoEntrega VARCHAR(100)
);

CREATE TABLE GTCMOVEN (
	CdEmpresa INT,
	NrSeqControle INT,
	CdOcorrencia INT,
	DtMovimento DATETIME,
	HrMovimento DATETIME
);

CREATE TABLE GTCITINE (
	CdItinerario VARCHAR(5) NOT NULL PRIMARY KEY,
	CdEmpresa INT
);
