-- Schema of the bundled database assets/cmiasp_af_ms.db (SqliteController creates no table; the build
-- makes the asset from this file and the lu_*.sql files beside it).
CREATE TABLE projects (id INTEGER PRIMARY KEY AUTOINCREMENT, p_code TEXT, project_name TEXT, project_district TEXT, latitude TEXT, longitude TEXT);
CREATE TABLE initial_details (id INTEGER PRIMARY KEY AUTOINCREMENT, p_code TEXT, region TEXT, district TEXT, name TEXT, position TEXT, date TEXT, p_name TEXT, file_id TEXT, email TEXT);
CREATE TABLE file (id INTEGER PRIMARY KEY AUTOINCREMENT, file_name TEXT, file_id TEXT, date TEXT, p_code TEXT, type TEXT, unique_file TEXT, description TEXT);
CREATE TABLE construction (id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT, date TEXT, p_code TEXT, number TEXT, progress TEXT, latitude TEXT, longitude TEXT, construction_quality TEXT, observation TEXT, const_id TEXT, question_id TEXT, file_id TEXT);
CREATE TABLE contract_management (id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT, compliance TEXT, remarks TEXT, p_code TEXT, date TEXT, file_id TEXT);
CREATE TABLE environment (id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT, date TEXT, p_code TEXT, compliance TEXT, remarks TEXT, file_id TEXT);
CREATE TABLE agriculture_general (id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT, answer TEXT, a_id TEXT, date TEXT, p_code TEXT, file_id TEXT, latitude REAL, longitude REAL);
CREATE TABLE agriculture_capacity (id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT, number TEXT, a_id TEXT, date TEXT, p_code TEXT, response TEXT, observation TEXT, file_id TEXT, target TEXT, completed TEXT);
CREATE TABLE agriculture_crop (id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT, number TEXT, a_id TEXT, date TEXT, p_code TEXT, response TEXT, observation TEXT, file_id TEXT, target TEXT, completed TEXT);
CREATE TABLE agriculture_farm (id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT, number TEXT, a_id TEXT, date TEXT, p_code TEXT, response TEXT, observation TEXT, file_id TEXT, target TEXT, completed TEXT);
CREATE TABLE agriculture_seed (id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT, number TEXT, a_id TEXT, date TEXT, p_code TEXT, response TEXT, observation TEXT, file_id TEXT, target TEXT, completed TEXT);
CREATE TABLE agriculture_tech (id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT, number TEXT, a_id TEXT, date TEXT, p_code TEXT, response TEXT, observation TEXT, file_id TEXT, target TEXT, completed TEXT);
CREATE TABLE inst_present_composition (id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT, number TEXT, inst_id TEXT, date TEXT, p_code TEXT, file_id TEXT);
CREATE TABLE inst_sm (id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT, inst_id TEXT, date TEXT, p_code TEXT, observation TEXT, file_id TEXT);
CREATE TABLE inst_water_user (id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT, inst_id TEXT, date TEXT, p_code TEXT, compliance TEXT, observation TEXT, file_id TEXT);
CREATE TABLE inst_wua (id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT, inst_id TEXT, date TEXT, p_code TEXT, compliance TEXT, observation TEXT, file_id TEXT);

CREATE TABLE lu_district (id INTEGER PRIMARY KEY, region TEXT, district TEXT);
CREATE TABLE lu_ag_general (id INTEGER PRIMARY KEY, title TEXT);
CREATE TABLE lu_ag_tech (id INTEGER PRIMARY KEY, title TEXT);
CREATE TABLE lu_ag_seed (id INTEGER PRIMARY KEY, title TEXT);
CREATE TABLE lu_ag_cap (id INTEGER PRIMARY KEY, title TEXT);
CREATE TABLE lu_ag_farm (id INTEGER PRIMARY KEY, title TEXT);
CREATE TABLE lu_ag_crop_cutting (id INTEGER PRIMARY KEY, title TEXT);
CREATE TABLE lu_construction (id INTEGER PRIMARY KEY, title TEXT);
CREATE TABLE lu_contract_management (luk_id INTEGER PRIMARY KEY, title TEXT);
CREATE TABLE lu_environment (id INTEGER PRIMARY KEY, title TEXT);
CREATE TABLE lu_present_composition (id INTEGER PRIMARY KEY, title TEXT);
CREATE TABLE lu_sm (id INTEGER PRIMARY KEY, title TEXT);
CREATE TABLE lu_wua (id INTEGER PRIMARY KEY, title TEXT);
CREATE TABLE lu_wua_capacity (id INTEGER PRIMARY KEY, title TEXT);

-- Regions here are exactly the items of @array/region.
INSERT INTO lu_district (region, district) VALUES
 ('Eastern', 'Jhapa'), ('Eastern', 'Morang'), ('Eastern', 'Sunsari'), ('Eastern', 'Saptari'),
 ('Central', 'Dhanusha'), ('Central', 'Mahottari'), ('Central', 'Sarlahi'), ('Central', 'Chitwan'),
 ('Western', 'Kaski'), ('Western', 'Rupandehi'), ('Western', 'Nawalparasi'), ('Western', 'Kapilvastu'),
 ('Mid-Western', 'Dang'), ('Mid-Western', 'Banke'), ('Mid-Western', 'Bardiya'), ('Mid-Western', 'Surkhet'),
 ('Far-Western', 'Kailali'), ('Far-Western', 'Kanchanpur'), ('Far-Western', 'Doti'), ('Far-Western', 'Dadeldhura');
