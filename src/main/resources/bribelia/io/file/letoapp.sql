-- Run-time database of a project (template BaseDati/template/letoapp.sqlite, kept beside the project file):
-- the log and the last state of the elements; opened with auto-commit off (msBridge.cnn_log, cnn_Last_Elements_status).

-- System (id_elemento 0) and element log; data yyyy-MM-dd, ora HH:mm:ss, id_gruppo = element category
CREATE TABLE log (
  descrizione TEXT,
  tempo_univoco INTEGER,
  id_elemento INTEGER DEFAULT 0,
  id_gruppo INTEGER DEFAULT 0,
  data TEXT,
  ora TEXT,
  valore_numerico REAL DEFAULT 0
);

-- Last state of the elements that restore it at start
CREATE TABLE last_status (
  id_elemento INTEGER PRIMARY KEY,
  numeric_value REAL DEFAULT 0,
  string_value TEXT,
  status INTEGER DEFAULT 0
);
