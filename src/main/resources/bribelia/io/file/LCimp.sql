-- Project database (template BaseDati/template/LCimp.rsd): elements, actions and cards of a project.
-- The settings tables (OggettoImpostazioni, Altre_Impostazioni, element_property, ...) are created by util.ClassToDB.

-- One row per element; columns as bound by the element cards (garmefen/form/card)
CREATE TABLE Lista_Elementi_Gruppo (
  Id_Lista_Elementi_Gruppo INTEGER PRIMARY KEY,
  tipo INTEGER NOT NULL,
  Etichetta TEXT DEFAULT '',
  CampoTestoA TEXT DEFAULT '-1',
  CampoTestoB TEXT, CampoTestoC TEXT, CampoTestoD TEXT, CampoTestoE TEXT, CampoTestoF TEXT,
  CampoTestoG TEXT, CampoTestoH TEXT, CampoTestoI TEXT, CampoTestoL TEXT, CampoTestoM TEXT,
  CampoTestoN TEXT, CampoTestoO TEXT, CampoTestoP TEXT, CampoTestoQ TEXT, CampoTestoR TEXT,
  CampoTestoS TEXT, CampoTestoT TEXT, CampoTestoZ TEXT,
  n2 INTEGER DEFAULT 0, n3 INTEGER DEFAULT 0, n5 INTEGER DEFAULT 0,
  b1 INTEGER DEFAULT 0, b2 INTEGER DEFAULT 0, b3 INTEGER DEFAULT 0, b4 INTEGER DEFAULT 0, b5 INTEGER DEFAULT 0,
  MonoBis INTEGER DEFAULT 0, NC INTEGER DEFAULT 0, attivasempre INTEGER DEFAULT 0,
  sc_da TEXT, sc_a TEXT, Ora_da TEXT, Ora_a TEXT,
  -- element settings no card binds: alias for expressions/conditions, log policy, restore at start, plug-in class
  Alias TEXT DEFAULT '',
  TempoLog INTEGER DEFAULT 0,
  non_scrivere_log INTEGER DEFAULT 0,
  ripristina_ultimo_stato INTEGER DEFAULT 0,
  ClasseElementV4 TEXT
);

-- Element finder (CercaElementi)
CREATE VIEW qelementicercasmart25 AS
  SELECT Id_Lista_Elementi_Gruppo AS id_Lista_elementi_gruppo, Etichetta AS elemento,
    CASE tipo WHEN 1 THEN 'Base' WHEN 2 THEN 'Scheduler' WHEN 3 THEN 'Switch' WHEN 4 THEN 'Action'
      WHEN 5 THEN 'Input' WHEN 6 THEN 'Timed Switch' WHEN 7 THEN 'Analog Input' WHEN 8 THEN 'Push Button'
      WHEN 9 THEN 'Status Monitor' WHEN 10 THEN 'Send Message' WHEN 11 THEN 'Group' WHEN 12 THEN 'RFID'
      WHEN 13 THEN 'Expression' WHEN 14 THEN 'Plug-in' END AS Tipo
  FROM Lista_Elementi_Gruppo;

-- Events of an action element (id_Elemento_SE: number of repetitions, -1 = while the action stays active)
CREATE TABLE dettagli_elementi (
  id_dettagli_elementi INTEGER PRIMARY KEY,
  id_lista_elementi_gruppo INTEGER NOT NULL,
  posizione INTEGER DEFAULT 0,
  TipoCondizione INTEGER DEFAULT 0,
  id_Elemento_SE INTEGER DEFAULT 0
);

-- IF part of an event
CREATE TABLE dettagli_elementi_se (
  id_dettagli_elementi INTEGER NOT NULL,
  posizione INTEGER DEFAULT 0,
  id_elemento_se INTEGER,
  Formula TEXT,
  Elemento_Se_Attivo INTEGER DEFAULT 0,
  s2 TEXT,
  ValoreElementoSe INTEGER DEFAULT -1,
  sqllite TEXT DEFAULT '',
  s1 TEXT
);

-- THEN part of an event
CREATE TABLE dettagli_elementi_Allora (
  id_dettagli_elementi INTEGER NOT NULL,
  posizione INTEGER DEFAULT 0,
  id_elemento_Da_Attivare INTEGER,
  Formula TEXT,
  Elemento_Da_Attivare_Attiva INTEGER DEFAULT 0,
  DopoAspetta INTEGER DEFAULT 0,
  b1 INTEGER DEFAULT 0,
  sqllite TEXT DEFAULT '',
  s2 TEXT,
  n3 INTEGER DEFAULT 0,
  s1 TEXT
);

-- I/O cards, in slot order (msBridge.physical_card); ClassCardController NULL = legacy IP card
CREATE TABLE schede (
  id_card INTEGER PRIMARY KEY,
  CardDescription TEXT DEFAULT '',
  IP_Schede TEXT DEFAULT '0.0.0.0',
  N_out INTEGER DEFAULT 0,
  N_input INTEGER DEFAULT 0,
  ClassCardController TEXT,
  RefreshRate INTEGER DEFAULT 0
);
