/*
 * Stores and reads survey data in one local SQLite file named by the helper. Each add method
 * copies a model's getters into ContentValues, inserts one row, then closes the database. Each
 * list getter clears a list kept in a field, fills it with one new model per cursor row, closes
 * cursor and database, and returns that same list object. The helper creates no tables, so the
 * schema must come from the file that importDBFromAsset copies in or from a file already on disk.
 * File rows are tied to a project through unique_file, which file_update prefixes with "co_" and a
 * project code, and getFile(String) later searches for that prefix.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * As a SQLiteOpenHelper subclass, getWritableDatabase and getReadableDatabase open the file named
 * in the constructor. The db.close() calls in the methods below shut that connection, and the next
 * call to either getter opens it again.
 */
public class SqliteController extends SQLiteOpenHelper {

    // creating logcat variable
    private static final  String KEY_LOG = "created";
    // Database version
    private static final int KEY_DATABASE_VERSION = 1;
    // Database name
    private static final String KEY_DATABASE_NAME = "cmiasp_af_ms.db";

    /**
     * Each list field below belongs to one or more getters. A getter clears its list, refills it
     * and returns the field itself, not a copy. A caller that keeps a returned list will see it
     * emptied and refilled by the next call to any getter that uses the same field.
     */
    private ArrayList<Projectcode_Model> projectList = new ArrayList<>();
    private ArrayList<Projectcode_Model> districtProjectList = new ArrayList<>();
    private ArrayList<ContractManagementModel> contractList = new ArrayList<>();
    private ArrayList<GeneralModel> generalList = new ArrayList<>();
    private ArrayList<TechnologyEnhancementModel> technologyList = new ArrayList<>();
    private ArrayList<CapacityBuilgingModel> capacityList = new ArrayList<>();
    private ArrayList<FarmMechanizatrionModel> farmList = new ArrayList<>();
    private ArrayList<CropCuttingModel> cropList = new ArrayList<>();
    /**
     * constructionList and constructionItemList hold full ConstructionModel2 rows from
     * getConstruction and getConstOne2. constructionQuestionList holds ConstructionModel entries
     * from getConstOne, which carry only p_code.
     */
    private ArrayList<ConstructionModel2> constructionList = new ArrayList<>();
    private ArrayList<ConstructionModel> constructionQuestionList = new ArrayList<>();
    private ArrayList<ConstructionModel2> constructionItemList = new ArrayList<>();
    private ArrayList<WUAModel> wuaList= new ArrayList<>();
    private ArrayList<EnvironmentModel> environmentList = new ArrayList<>();
    private ArrayList<SeedSelfModel> seedList = new ArrayList<>();
    private ArrayList<PCECModel> pcecList= new ArrayList<>();
    private ArrayList<CapacityDevModel> capacityDevList= new ArrayList<>();
    private ArrayList<InitialDetailModel> initialDetailList = new ArrayList<>();
    private ArrayList<DistrictModel> districtList = new ArrayList<>();
    /**
     * fileList is shared by both getFile overloads, getFile2 and getFileData. A result from one
     * is overwritten by a call to another.
     */
    private ArrayList<File_Model> fileList = new ArrayList<>();
    /**
     * lookupList is shared by every lookup getter: getAgCap, getAgCropCutting, getAgFarm,
     * getAgGen, getAgSeed, getAgTech and all the getLu* methods. Calling one of them replaces the
     * contents returned by any other.
     */
    private ArrayList<ForLuModel> lookupList = new ArrayList<>();
    private ArrayList<SM_Model> smList = new ArrayList<>();

    /**
     * The database path in checkDataBase and importDBFromAsset, and the asset opened by
     * importDBFromAsset, are all resolved through this context.
     */
    private final Context myContext;


    // constructor
    public SqliteController(Context context) {
        // A null CursorFactory means cursors use the default type. With version 1, a file whose
        // stored version is 0, such as a newly created one, gets onCreate and is then marked as
        // version 1.
        super(context, KEY_DATABASE_NAME, null, KEY_DATABASE_VERSION);
        this.myContext = context;
        Log.d(KEY_LOG, "created");
    }

    /**
     * No tables are created here. Every table named in this class must already be in the database
     * file when a method runs, or that method's SQL call fails.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Upgrading changes nothing, so any schema change has to arrive inside the database file
     * itself.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * addAudio, addPhoto and addVideo have identical bodies and write the same columns to the file
     * table. What tells their rows apart is the type value the caller sets on the model, which
     * getFile and getFile2 filter on.
     */
    public void addAudio(File_Model file_model){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues audio = new ContentValues();
        String tableName = "file";

        // Each key must match a column of the file table. If a key names no such column, insert
        // fails and returns -1 instead of throwing.
        audio.put("file_name", file_model.getFile_name());
        audio.put("file_id", file_model.getFile_id());
        audio.put("date", file_model.getDate());
        audio.put("p_code", file_model.getP_code());
        audio.put("type", file_model.getType());
        audio.put("file_id", file_model.getFile_id());
        audio.put("unique_file", file_model.getUnique_file());
        audio.put("description", file_model.getDescription());


        // The row id returned by insert is not kept. getFile and getFileData read the id column
        // back later, and file_update, removeImage and updateFile use that id to find the row.
        db.insert(tableName,null,audio);
        db.close();
    }

    /**
     * Writes the same ten columns that both getCapacity forms read back, so a model stored here
     * comes back with every one of those fields set.
     */
    public void addCapacity(CapacityBuilgingModel capacityBuilgingModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues capacity = new ContentValues();
        String tableName = "agriculture_capacity";

        capacity.put("question", capacityBuilgingModel.getQuestion());
        capacity.put("number", capacityBuilgingModel.getNumber());
        capacity.put("a_id", capacityBuilgingModel.getA_id());
        capacity.put("date", capacityBuilgingModel.getDate());
        capacity.put("p_code", capacityBuilgingModel.getP_code());
        capacity.put("response", capacityBuilgingModel.getResponse());
        capacity.put("observation", capacityBuilgingModel.getObservation());
        capacity.put("file_id", capacityBuilgingModel.getFile_id());
        capacity.put("target", capacityBuilgingModel.getTarget());
        capacity.put("completed", capacityBuilgingModel.getCompleted());

        db.insert(tableName,null,capacity);
        db.close();
    }

    /**
     * Unlike most add methods, this one returns the row id from insert, or -1 if SQLite rejected
     * the row. addInitialDetails is the only other add method that returns it.
     */
    public long addConstruction11(ConstructionModel2 constructionModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues construction = new ContentValues();
        long lastInsertedId = -1;
        String tableName = "construction";

        construction.put("question", constructionModel.getQuestion());
        construction.put("date", constructionModel.getDate());
        construction.put("p_code", constructionModel.getP_code());
        construction.put("number", constructionModel.getNumber());
        construction.put("progress", constructionModel.getProgress());
        construction.put("latitude", constructionModel.getLatitude());
        construction.put("longitude", constructionModel.getLongitude());
        construction.put("construction_quality", constructionModel.getConstruction_quality());
        construction.put("observation", constructionModel.getObservation());
        // The model's C_id goes into const_id and its question id into question_id.
        // getConstruction and getConstOne2 map the two columns back into the same fields.
        construction.put("const_id", constructionModel.getC_id());
        construction.put("question_id", constructionModel.getQuestion_id());
        construction.put("file_id", constructionModel.getFile_id());

        lastInsertedId = db.insert(tableName,null,construction);
        db.close();

        return lastInsertedId;
    }

    /**
     * question is written, but getContractManagement does not read it back, so models returned
     * there have no question set.
     */
    public void addContractManagement(ContractManagementModel contractManagementModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contract = new ContentValues();
        String tableName = "contract_management";

        contract.put("question", contractManagementModel.getQuestion());
        contract.put("compliance", contractManagementModel.getCompliance());
        contract.put("remarks", contractManagementModel.getRemarks());
        contract.put("p_code", contractManagementModel.getP_code());
        contract.put("date", contractManagementModel.getDate());
        contract.put("file_id", contractManagementModel.getFile_id());


        db.insert(tableName,null,contract);
        db.close();
    }

    /**
     * The getter spelled getObsrevation feeds the observation column, and both getCrop forms put
     * that column back through setObsrevation.
     */
    public void addCrop(CropCuttingModel cropCuttingModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues crop = new ContentValues();
        String tableName = "agriculture_crop";

        crop.put("question", cropCuttingModel.getQuestion());
        crop.put("a_id", cropCuttingModel.getA_id());
        crop.put("date", cropCuttingModel.getDate());
        crop.put("p_code", cropCuttingModel.getP_code());
        crop.put("number", cropCuttingModel.getNumber());
        crop.put("response", cropCuttingModel.getResponse());
        crop.put("observation", cropCuttingModel.getObsrevation());
        crop.put("file_id", cropCuttingModel.getFile_id());
        crop.put("target", cropCuttingModel.getTarget());
        crop.put("completed", cropCuttingModel.getCompleted());


        db.insert(tableName,null,crop);
        db.close();
    }

    /**
     * Six columns are written. getEnvironment reads back only p_code, compliance, remarks and
     * file_id, so question and date stay in the table without reaching the returned models.
     */
    public void addEnvironment(EnvironmentModel environmentModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues environment = new ContentValues();
        String tableName = "environment";

        environment.put("question", environmentModel.getQuestion());
        environment.put("date", environmentModel.getDate());
        environment.put("p_code", environmentModel.getP_code());
        environment.put("compliance", environmentModel.getCompliance());
        environment.put("remarks", environmentModel.getRemarks());
        environment.put("file_id", environmentModel.getFile_id());


        db.insert(tableName,null,environment);
        db.close();
    }

    /**
     * Same ten columns as addCapacity, sent to agriculture_farm. Both getFarm forms read all of
     * them back.
     */
    public void addFarm(FarmMechanizatrionModel farmMechanizatrionModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues farm = new ContentValues();
        String tableName = "agriculture_farm";

        farm.put("question", farmMechanizatrionModel.getQuestion());
        farm.put("a_id", farmMechanizatrionModel.getA_id());
        farm.put("date", farmMechanizatrionModel.getDate());
        farm.put("p_code", farmMechanizatrionModel.getP_code());
        farm.put("number", farmMechanizatrionModel.getNumber());
        farm.put("response", farmMechanizatrionModel.getResponse());
        farm.put("observation", farmMechanizatrionModel.getObservation());
        farm.put("file_id", farmMechanizatrionModel.getFile_id());
        farm.put("target", farmMechanizatrionModel.getTarget());
        farm.put("completed", farmMechanizatrionModel.getCompleted());

        db.insert(tableName,null,farm);
        db.close();
    }

    /**
     * latitude and longitude come from the model's getters, and getGeneral reads them back with
     * getDouble. question and date are stored here, but getGeneral does not read them.
     */
    public void addGeneral(GeneralModel generalModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues general = new ContentValues();
        String tableName = "agriculture_general";

        general.put("question", generalModel.getQuestion());
        general.put("answer", generalModel.getAnswer());
        general.put("a_id", generalModel.getA_id());
        general.put("date", generalModel.getDate());
        general.put("p_code", generalModel.getP_code());
        general.put("file_id", generalModel.getFile_id());
        general.put("latitude", generalModel.getLatitude());
        general.put("longitude", generalModel.getLongitude());
        general.put("file_id", generalModel.getFile_id());

        db.insert(tableName,null,general);
        db.close();
    }

    /**
     * The model's username is stored in the email column, the same column updateEmail rewrites.
     * updateEmail finds the row by the model's id, so a caller needs this returned id, or the id
     * from getInitialDetails, to reach the row later.
     */
    public long addInitialDetails(InitialDetailModel initialDetailModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues initial_details = new ContentValues();
        long lastInsertedId = -1;
        String tableName = "initial_details";

        initial_details.put("p_code", initialDetailModel.getP_code());
        initial_details.put("region", initialDetailModel.getRegion());
        initial_details.put("district", initialDetailModel.getDistrict());
        initial_details.put("name", initialDetailModel.getName());
        initial_details.put("position", initialDetailModel.getPosition());
        initial_details.put("date", initialDetailModel.getDate());
        initial_details.put("p_name", initialDetailModel.getP_name());
        initial_details.put("file_id", initialDetailModel.getFile_id());
        // email is the only column here that updateEmail changes. The other eight columns keep the
        // values written at this point.
        initial_details.put("email", initialDetailModel.getUsername());

        lastInsertedId =  db.insert(tableName,null,initial_details);
        db.close();

        return lastInsertedId;
    }

    /**
     * The model's J_id value is stored as inst_id, and getPCEC puts it back through setJ_id.
     */
    public void addPCEModel(PCECModel pcecModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues inst_present = new ContentValues();
        String tableName = "inst_present_composition";

        inst_present.put("question", pcecModel.getQuestion());
        inst_present.put("number", pcecModel.getNumber());
        inst_present.put("inst_id", pcecModel.getJ_id());
        inst_present.put("date", pcecModel.getDate());
        inst_present.put("p_code", pcecModel.getP_code());
        inst_present.put("file_id", pcecModel.getFile_id());


        db.insert(tableName,null,inst_present);
        db.close();
    }

    /**
     * Same body as addAudio. A photo row differs from an audio or video row only in the type the
     * caller sets.
     */
    public void addPhoto(File_Model file_model){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues photo = new ContentValues();
        String tableName = "file";

        photo.put("file_name", file_model.getFile_name());
        photo.put("file_id", file_model.getFile_id());
        photo.put("date", file_model.getDate());
        photo.put("p_code", file_model.getP_code());
        photo.put("type", file_model.getType());
        photo.put("file_id", file_model.getFile_id());
        photo.put("unique_file", file_model.getUnique_file());
        photo.put("description", file_model.getDescription());


        db.insert(tableName,null,photo);
        db.close();
    }

    /**
     * Rows written here feed getProjects and getProjectsDistrict. project_district must equal,
     * character for character, the text later passed to getProjectsDistrict. latitude and
     * longitude are stored, but neither getter reads them back.
     */
    public void addProjectCode(Projectcode_Model pc){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues code = new ContentValues();
        String tableName = "projects";

        code.put("p_code", pc.getP_code());
        code.put("project_name", pc.getProject_name());
        code.put("project_district", pc.getProject_disrtict());
        code.put("latitude", pc.getLatitude());
        code.put("longitude", pc.getLongitude());


        db.insert(tableName,null,code);
        db.close();
    }

    /**
     * Takes a WUAModel but writes to inst_sm, the table getSM reads into SM_Model. Only question,
     * inst_id, date, p_code, observation and file_id are stored. Unlike addWUA, no compliance
     * value is written.
     */
    public void addSM(WUAModel wuaModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues sm = new ContentValues();
        String tableName = "inst_sm";

        sm.put("question", wuaModel.getQuestion());
        sm.put("inst_id", wuaModel.getI_id());
        sm.put("date", wuaModel.getDate());
        sm.put("p_code", wuaModel.getP_code());
        sm.put("observation", wuaModel.getObservation());
        sm.put("file_id", wuaModel.getFile_id());


        db.insert(tableName,null,sm);
        db.close();
    }

    public void addSeed(SeedSelfModel seedSelfModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues seed = new ContentValues();
        String tableName = "agriculture_seed";

        seed.put("question", seedSelfModel.getQuestion());
        seed.put("number", seedSelfModel.getNumber());
        seed.put("a_id", seedSelfModel.getA_id());
        seed.put("date", seedSelfModel.getDate());
        seed.put("p_code", seedSelfModel.getP_code());
        seed.put("response", seedSelfModel.getResponse());
        seed.put("observation", seedSelfModel.getObservation());
        seed.put("file_id", seedSelfModel.getFile_id());
        seed.put("target", seedSelfModel.getTarget());
        seed.put("completed", seedSelfModel.getCompleted());


        db.insert(tableName,null,seed);
        db.close();
    }

    public void addTechEnhance(TechnologyEnhancementModel technologyEnhancementModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues tech = new ContentValues();
        String tableName = "agriculture_tech";

        tech.put("question", technologyEnhancementModel.getQuestion());
        tech.put("number", technologyEnhancementModel.getNumber());
        tech.put("a_id", technologyEnhancementModel.getA_id());
        tech.put("date", technologyEnhancementModel.getDate());
        tech.put("p_code", technologyEnhancementModel.getP_code());
        tech.put("response", technologyEnhancementModel.getResponse());
        tech.put("observation", technologyEnhancementModel.getObservation());
        tech.put("file_id", technologyEnhancementModel.getFile_id());
        tech.put("target", technologyEnhancementModel.getTarget());
        tech.put("completed", technologyEnhancementModel.getCompleted());


        db.insert(tableName,null,tech);
        db.close();
    }

    public void addVideo(File_Model file_model){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues video = new ContentValues();
        String tableName = "file";

        video.put("file_name", file_model.getFile_name());
        video.put("file_id", file_model.getFile_id());
        video.put("date", file_model.getDate());
        video.put("p_code", file_model.getP_code());
        video.put("type", file_model.getType());
        video.put("file_id", file_model.getFile_id());
        video.put("unique_file", file_model.getUnique_file());
        video.put("description", file_model.getDescription());


        db.insert(tableName,null,video);
        db.close();
    }

    /**
     * Writes to inst_water_user, the table getWUA reads. The model's getter spelled getCompilance
     * supplies the compliance column.
     */
    public void addWUA(WUAModel wuaModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues wua = new ContentValues();
        String tableName = "inst_water_user";

        wua.put("question", wuaModel.getQuestion());
        wua.put("inst_id", wuaModel.getI_id());
        wua.put("date", wuaModel.getDate());
        wua.put("p_code", wuaModel.getP_code());
        wua.put("compliance", wuaModel.getCompilance());
        wua.put("observation", wuaModel.getObservation());
        wua.put("file_id", wuaModel.getFile_id());


        db.insert(tableName,null,wua);
        db.close();
    }

    /**
     * Writes to inst_wua, the table getCap reads back into CapacityDevModel. The column set
     * matches addWUA.
     */
    public void addWUACapacityDev(CapacityDevModel capacityDevModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cap = new ContentValues();
        String tableName = "inst_wua";

        cap.put("question", capacityDevModel.getQuestion());
        cap.put("inst_id", capacityDevModel.getI_id());
        cap.put("date", capacityDevModel.getDate());
        cap.put("p_code", capacityDevModel.getP_code());
        cap.put("compliance", capacityDevModel.getCompilance());
        cap.put("observation", capacityDevModel.getObservation());
        cap.put("file_id", capacityDevModel.getFile_id());


        db.insert(tableName,null,cap);
        db.close();
    }

    /**
     * Tests only that a file exists at the database path, not that it holds the expected tables. A
     * file created empty by createDataBase also counts as present.
     */
    public boolean checkDataBase() {
        File database = myContext.getDatabasePath(KEY_DATABASE_NAME);
        return database.exists();
    }

    /**
     * When no file exists, opening and closing a readable database makes SQLiteOpenHelper create
     * one. onCreate adds no tables, so the new file has no tables, and its version is set to 1.
     * When the file already exists, nothing happens. The body itself throws no IOException.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            this.getReadableDatabase().close();

        }
    }

    /**
     * Removes every row, then sets construction's entry in SQLITE_SEQUENCE to 0, so the next
     * AUTOINCREMENT id starts again at 1. If the table has no entry there, the UPDATE changes
     * nothing. If SQLITE_SEQUENCE does not exist in the file, the UPDATE throws after the delete
     * has already run. The catch prints the error and the rows stay deleted.
     */
    public void emptyConstruction(){
        try{
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from construction");
        db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='construction'");
        db.close();}
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same delete-then-reset steps as emptyConstruction, for contract_management. An exception
     * from either statement is printed and not passed to the caller.
     */
    public void emptyContractManagement(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from contract_management");
            db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='contract_management'");
            db.close();}
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same delete-then-reset steps for environment. Any failure is printed and swallowed, so the
     * caller cannot tell whether the table was cleared.
     */
    public void emptyEnvironment(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from environment");
            db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='environment'");
            db.close();}
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears the file table and resets its counter. Rows that file_update had prefixed are gone
     * too, so getFile(pCode) and getFileData return empty lists afterwards.
     */
    public void emptyFile(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from file");
            db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='file'");
            db.close();}
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears initial_details and resets its counter. Ids returned earlier by addInitialDetails may
     * then be given to new rows, so an old id passed to updateEmail can change a different record.
     */
    public void emptyInitialDetails(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from initial_details");
            db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='initial_details'");
            db.close();}
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Delete-then-reset for inst_present_composition, the table that addPCEModel fills and getPCEC
     * reads.
     */
    public void emptyInstPresent(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from inst_present_composition");
            db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='inst_present_composition'");
            db.close();}
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Delete-then-reset for inst_sm, written by addSM and read by getSM.
     */
    public void emptyInstSm(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from inst_sm");
            db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='inst_sm'");
            db.close();}
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Delete-then-reset for inst_water_user, written by addWUA and read by getWUA.
     */
    public void emptyInstWater(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from inst_water_user");
            db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='inst_water_user'");
            db.close();}
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Delete-then-reset for inst_wua, written by addWUACapacityDev and read by getCap.
     */
    public void emptyInstWua(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from inst_wua");
            db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='inst_wua'");
            db.close();}
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears projects, so getProjects and getProjectsDistrict return empty lists until
     * addProjectCode runs again.
     */
    public void emptyProjects(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from projects");
            db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='projects'");
            db.close();}
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Delete-then-reset for agriculture_capacity, covering both getCapacity forms.
     */
    public void emptyacriCapa(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from agriculture_capacity");
            db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='agriculture_capacity'");
            db.close();}
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Delete-then-reset for agriculture_crop.
     */
    public void emptyacriCrop(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from agriculture_crop");
            db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='agriculture_crop'");
            db.close();}
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Delete-then-reset for agriculture_farm.
     */
    public void emptyagriFarm(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from agriculture_farm");
            db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='agriculture_farm'");
            db.close();}
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Delete-then-reset for agriculture_general, the only agriculture table holding latitude and
     * longitude as read by getDouble.
     */
    public void emptyagriGeneral(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from agriculture_general");
            db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='agriculture_general'");
            db.close();}
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Delete-then-reset for agriculture_seed.
     */
    public void emptyagriSeed(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from agriculture_seed");
            db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='agriculture_seed'");
            db.close();}
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Delete-then-reset for agriculture_tech.
     */
    public void emptyagriTech(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from agriculture_tech");
            db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='agriculture_tech'");
            db.close();}
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Rewrites unique_file for each listed row to "co_" + pcode + "_" + its current unique_file.
     * For example, pcode "P7" with a row whose id is "12" and unique_file "img1" sets row 12 to
     * "co_P7_img1". Running it twice on that row gives "co_P7_co_P7_img1". Each element must carry
     * its id. Elements from getFile2 have no id set, and bindString throws
     * IllegalArgumentException on null. A null pcode is written as the text "null".
     */
    public void file_update(ArrayList<File_Model> list, String pcode) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        // String.format only fills in the table name. The statement is compiled once and reused
        // for every element.
        SQLiteStatement stmt = db.compileStatement(String.format("UPDATE %s SET unique_file=? WHERE id=?",
                "file"));


        for (int i = 0; i < list.size(); i++) {

            // Clearing the bindings first means no value from the previous element carries over
            // into this execution.
            stmt.clearBindings();
            stmt.bindString(1, "co_"+pcode+"_"+list.get(i).getUnique_file());
            stmt.bindString(2, list.get(i).getId());
            // An id that matches no row updates nothing and raises no error, so stale ids are
            // skipped silently.
            stmt.execute();
        }

        // Marking the transaction successful before endTransaction commits all the updates
        // together. Without the mark, endTransaction would roll every update back.
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * Reads id and title from each row of lu_ag_cap in the order SQLite returns them, as there is
     * no ORDER BY. An empty table gives an empty list. The getters from here down to getAgTech,
     * and the getLu methods, follow this same pattern over their own lookup tables.
     */
    public ArrayList<ForLuModel> getAgCap() {
        lookupList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM lu_ag_cap";
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst also returns false on an empty cursor, so the count check only skips that
        // call. Either way the list stays empty.
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ForLuModel model = new ForLuModel();
                    // getColumnIndex returns -1 for a column the table lacks, and reading index -1
                    // throws. Every lookup table read this way must therefore have id and title
                    // columns.
                    model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    model.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                    lookupList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return lookupList;
    }

    /**
     * Same id/title read as getAgCap, from lu_ag_crop_cutting. The result shares lookupList with
     * every other lookup getter.
     */
    public ArrayList<ForLuModel> getAgCropCutting() {
        lookupList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM lu_ag_crop_cutting";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ForLuModel model = new ForLuModel();
                    model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    model.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                    lookupList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return lookupList;
    }

    /**
     * Same id/title read, from lu_ag_farm.
     */
    public ArrayList<ForLuModel> getAgFarm() {
        lookupList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM lu_ag_farm";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ForLuModel model = new ForLuModel();
                    model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    model.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                    lookupList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return lookupList;
    }

    /**
     * Same id/title read, from lu_ag_general.
     */
    public ArrayList<ForLuModel> getAgGen() {
        lookupList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM lu_ag_general";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ForLuModel model = new ForLuModel();
                    model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    model.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                    lookupList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return lookupList;
    }

    /**
     * Same id/title read, from lu_ag_seed.
     */
    public ArrayList<ForLuModel> getAgSeed() {
        lookupList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM lu_ag_seed";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ForLuModel model = new ForLuModel();
                    model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    model.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                    lookupList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return lookupList;
    }

    /**
     * Same id/title read, from lu_ag_tech.
     */
    public ArrayList<ForLuModel> getAgTech() {
        lookupList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM lu_ag_tech";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ForLuModel model = new ForLuModel();
                    model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    model.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                    lookupList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return lookupList;
    }

    /**
     * Reads every inst_wua row, the table addWUACapacityDev writes. question and date stay unread.
     * The trailing " " added to the query text has no effect.
     */
    public ArrayList<CapacityDevModel> getCap() {
        capacityDevList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM inst_wua"
                + " ";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    CapacityDevModel model = new CapacityDevModel();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setI_id(cursor.getString(cursor.getColumnIndex("inst_id")));
                    model.setCompilance(cursor.getString(cursor.getColumnIndex("compliance")));
                    model.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));

                    capacityDevList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return capacityDevList;
    }

    /**
     * Returns every agriculture_capacity row with all ten columns set. The two-argument
     * getCapacity fills the same capacityList, so a list returned by one is overwritten by the
     * other.
     */
    public ArrayList<CapacityBuilgingModel> getCapacity() {
        capacityList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM agriculture_capacity"
                + " ";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    CapacityBuilgingModel model = new CapacityBuilgingModel();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setA_id(cursor.getString(cursor.getColumnIndex("a_id")));
                    model.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    model.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                    model.setResponse(cursor.getString(cursor.getColumnIndex("response")));
                    model.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
                    model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
                    model.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                    model.setCompleted(cursor.getString(cursor.getColumnIndex("completed")));

                    capacityList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return capacityList;
    }

    /**
     * Matches question exactly. Each model carries only p_code, so the list size equals the number
     * of construction rows with that question. A null question is bound as the text "null".
     */
    public ArrayList<ConstructionModel> getConstOne(String question) {
        constructionQuestionList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM construction where question=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(question)});
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ConstructionModel model = new ConstructionModel();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));

                    constructionQuestionList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return constructionQuestionList;
    }

    /**
     * column becomes part of the SQL text and value is bound as a parameter. For example, ("12",
     * "file_id") runs "SELECT * FROM construction where file_id=?" with "12". column must name a
     * construction column, or rawQuery throws. A null value is bound as the text "null".
     */
    public ArrayList<ConstructionModel2> getConstOne2(String value, String column) {
        constructionItemList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM construction where "+column+"=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(value)});
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ConstructionModel2 model = new ConstructionModel2();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                    model.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    model.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                    model.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                    model.setProgress(cursor.getString(cursor.getColumnIndex("progress")));
                    model.setConstruction_quality(cursor.getString(cursor.getColumnIndex("construction_quality")));
                    model.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
                    model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    model.setC_id(cursor.getString(cursor.getColumnIndex("const_id")));
                    model.setQuestion_id(cursor.getString(cursor.getColumnIndex("question_id")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));

                    constructionItemList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return constructionItemList;
    }

    /**
     * Unlike getConstOne2, this does not set date on the models, although addConstruction11 stores
     * it.
     */
    public ArrayList<ConstructionModel2> getConstruction() {
        constructionList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM construction"
                + " ";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ConstructionModel2 model = new ConstructionModel2();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                    model.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    model.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                    model.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                    model.setProgress(cursor.getString(cursor.getColumnIndex("progress")));
                    model.setConstruction_quality(cursor.getString(cursor.getColumnIndex("construction_quality")));
                    model.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
                    model.setC_id(cursor.getString(cursor.getColumnIndex("const_id")));
                    model.setQuestion_id(cursor.getString(cursor.getColumnIndex("question_id")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));

                    constructionList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return constructionList;
    }

    /**
     * Pattern "%" + file_id matches file_id values that end with the argument, so "12" matches
     * both "12" and "A12". The loop keeps overwriting id, so the last distinct row the cursor
     * returns wins. With no ORDER BY, that row is whichever SQLite yields last. If no row matches,
     * the result is the empty string.
     */
    public String getConstructionFileId(String file_id) {
        String id="";
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT  DISTINCT file_id FROM construction" +
                " where file_id like ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + file_id});
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    // DISTINCT collapses repeated file_id values, so several construction rows
                    // sharing one file_id count as a single candidate here.
                    id = cursor.getString(cursor.getColumnIndex("file_id"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return id;
    }

    /**
     * Reads p_code, compliance, remarks, date and file_id. question is not read back, though
     * addContractManagement stores it.
     */
    public ArrayList<ContractManagementModel> getContractManagement() {
        contractList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM contract_management"
                + " ";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ContractManagementModel model = new ContractManagementModel();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setCompliance(cursor.getString(cursor.getColumnIndex("compliance")));
                    model.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                    model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));

                    contractList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return contractList;
    }

    /**
     * Returns all agriculture_crop rows. The two-argument getCrop refills the same cropList.
     */
    public ArrayList<CropCuttingModel> getCrop() {
        cropList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM agriculture_crop"
                + " ";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    CropCuttingModel model = new CropCuttingModel();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                    model.setA_id(cursor.getString(cursor.getColumnIndex("a_id")));
                    model.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    model.setResponse(cursor.getString(cursor.getColumnIndex("response")));
                    model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    model.setObsrevation(cursor.getString(cursor.getColumnIndex("observation")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
                    model.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                    model.setCompleted(cursor.getString(cursor.getColumnIndex("completed")));

                    cropList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return cropList;
    }

    /**
     * Exact match on region. A null region is bound as the text "null", which matches only rows
     * storing that text, so the result is usually empty.
     */
    public ArrayList<DistrictModel> getDistrict(String region) {
        districtList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM lu_district where "
                +"region=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(region)});
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    DistrictModel districtModel = new DistrictModel();
                    districtModel.setRegion(cursor.getString(cursor.getColumnIndex("region")));
                    districtModel.setDistrict(cursor.getString(cursor.getColumnIndex("district")));


                    districtList.add(districtModel);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return districtList;
    }

    /**
     * Reads four of the six columns that addEnvironment writes. question and date are left unset
     * on each model.
     */
    public ArrayList<EnvironmentModel> getEnvironment() {
        environmentList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM environment"
                + " ";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    EnvironmentModel model = new EnvironmentModel();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setCompliance(cursor.getString(cursor.getColumnIndex("compliance")));
                    model.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));

                    environmentList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return environmentList;
    }

    /**
     * Returns all agriculture_farm rows with the ten stored columns. It shares farmList with
     * getFarm(value, column).
     */
    public ArrayList<FarmMechanizatrionModel> getFarm() {
        farmList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM agriculture_farm"
                + " ";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    FarmMechanizatrionModel model = new FarmMechanizatrionModel();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setA_id(cursor.getString(cursor.getColumnIndex("a_id")));
                    model.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                    model.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    model.setResponse(cursor.getString(cursor.getColumnIndex("response")));
                    model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    model.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
                    model.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                    model.setCompleted(cursor.getString(cursor.getColumnIndex("completed")));

                    farmList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return farmList;
    }


    /**
     * type, date and p_code must match exactly, as text. unique_file needs only to contain
     * uniqueFile. For example, uniqueFile "img" builds "%img%", which matches "co_P7_img1". In
     * LIKE, "_" or "%" inside uniqueFile act as wildcards, and a null uniqueFile becomes "%null%".
     */
    public ArrayList<File_Model> getFile(String type, String date, String pCode, String uniqueFile) {
        fileList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM file where type=? and " +
                "date=? and " +
                "p_code=? and " +
                "unique_file like ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(type), String.valueOf(date),
                String.valueOf(pCode), "%" + uniqueFile + "%"});
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    File_Model file_model = new File_Model();
                    // id is read here so that callers can pass the models to file_update or
                    // removeImage, both of which find rows by id.
                    file_model.setId(cursor.getString(cursor.getColumnIndex("id")));
                    file_model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    file_model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
                    file_model.setFile_name(cursor.getString(cursor.getColumnIndex("file_name")));
                    file_model.setType(cursor.getString(cursor.getColumnIndex("type")));
                    file_model.setUnique_file(cursor.getString(cursor.getColumnIndex("unique_file")));
                    file_model.setDescription(cursor.getString(cursor.getColumnIndex("description")));


                    fileList.add(file_model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();

        return fileList;
    }

    /**
     * Each model gets only p_code, file_id, file_name and type. id, unique_file and description
     * stay at the File_Model defaults, so these models cannot be used with file_update, which
     * binds the id.
     */
    public ArrayList<File_Model> getFile2(String type) {
        fileList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM file where type=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    File_Model file_model2 = new File_Model();
                    file_model2.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    file_model2.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
                    file_model2.setFile_name(cursor.getString(cursor.getColumnIndex("file_name")));
                    file_model2.setType(cursor.getString(cursor.getColumnIndex("type")));


                    fileList.add(file_model2);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return fileList;
    }

    /**
     * Counts file rows whose file_name equals fileName exactly, using a compiled statement that
     * simpleQueryForLong reads as one number. For example, two rows named "a.jpg" give 2, and no
     * match gives 0. A null fileName makes bindString throw IllegalArgumentException before the
     * query runs.
     */
    public long getFileCount(String fileName) {
        long numOfEntries = 0;
        SQLiteDatabase db = getReadableDatabase();
        // The format fills in fixed names, producing "SELECT count(file_name) as file_name FROM
        // file WHERE file_name=?;".
        SQLiteStatement query = db.compileStatement(String.format("SELECT count(%s) as %s FROM %s WHERE %s=?;",
                "file_name",
                "file_name",
                "file",
                "file_name"
        ));
        query.clearBindings();

        query.bindString(1, fileName);

        numOfEntries = query.simpleQueryForLong();
        query.close();
        db.close();
        return numOfEntries;

    }

    /**
     * Returns rows whose unique_file contains code anywhere. Unlike getFile(pCode), no "co_" is
     * added here, so a code such as "P7" also matches names where P7 appears somewhere other than
     * after the prefix.
     */
    public ArrayList<File_Model> getFileData(String code) {
        fileList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM file where unique_file" +
                " like ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + code + "%"});
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    File_Model fileModel = new File_Model();
                    fileModel.setId(cursor.getString(cursor.getColumnIndex("id")));
                    fileModel.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    fileModel.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
                    fileModel.setFile_name(cursor.getString(cursor.getColumnIndex("file_name")));
                    fileModel.setType(cursor.getString(cursor.getColumnIndex("type")));
                    fileModel.setUnique_file(cursor.getString(cursor.getColumnIndex("unique_file")));
                    fileModel.setDescription(cursor.getString(cursor.getColumnIndex("description")));



                    fileList.add(fileModel);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return fileList;
    }

    /**
     * latitude and longitude are read with getDouble. The other fields are read as strings, so the
     * model stores coordinates as numbers and everything else as text.
     */
    public ArrayList<GeneralModel> getGeneral() {
        generalList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM agriculture_general"
                + " ";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    GeneralModel model = new GeneralModel();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setA_id(cursor.getString(cursor.getColumnIndex("a_id")));
                    model.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
                    model.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                    model.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));


                    generalList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return generalList;
    }

    /**
     * Reads id as a string. That id is what updateEmail puts into its WHERE clause. name, region
     * and the other stored columns are not read back.
     */
    public ArrayList<InitialDetailModel> getInitialDetails() {
        initialDetailList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM initial_details"
                + " ";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    InitialDetailModel model = new InitialDetailModel();
                    model.setId(cursor.getString(cursor.getColumnIndex("id")));
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));

                    initialDetailList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return initialDetailList;
    }

    /**
     * Same id/title read as getAgCap, from lu_construction.
     */
    public ArrayList<ForLuModel> getLuConstruction() {
        lookupList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM lu_construction";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ForLuModel model = new ForLuModel();
                    model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    model.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                    lookupList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return lookupList;
    }

    /**
     * Unlike the other lookup getters, the id here comes from the luk_id column.
     * lu_contract_management must have that column, or the read throws.
     */
    public ArrayList<ForLuModel> getLuContract() {
        lookupList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM lu_contract_management";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ForLuModel model = new ForLuModel();
                    model.setId(cursor.getInt(cursor.getColumnIndex("luk_id")));
                    model.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                    lookupList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return lookupList;
    }

    /**
     * Same id/title read, from lu_environment.
     */
    public ArrayList<ForLuModel> getLuEnvironment() {
        lookupList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM lu_environment";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ForLuModel model = new ForLuModel();
                    model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    model.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                    lookupList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return lookupList;
    }

    /**
     * Same id/title read, from lu_present_composition.
     */
    public ArrayList<ForLuModel> getLuPresentC() {
        lookupList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM lu_present_composition";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ForLuModel model = new ForLuModel();
                    model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    model.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                    lookupList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return lookupList;
    }

    /**
     * Same id/title read, from lu_sm.
     */
    public ArrayList<ForLuModel> getLuSm() {
        lookupList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM lu_sm";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ForLuModel model = new ForLuModel();
                    model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    model.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                    lookupList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return lookupList;
    }

    /**
     * Same id/title read, from lu_wua.
     */
    public ArrayList<ForLuModel> getLuWua() {
        lookupList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM lu_wua";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ForLuModel model = new ForLuModel();
                    model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    model.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                    lookupList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return lookupList;
    }

    /**
     * Same id/title read, from lu_wua_capacity.
     */
    public ArrayList<ForLuModel> getLuWuaCapacity() {
        lookupList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM lu_wua_capacity";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ForLuModel model = new ForLuModel();
                    model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    model.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                    lookupList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return lookupList;
    }

    /**
     * Reads p_code, inst_id (into J_id), number and file_id. question and date stay unset on each
     * model.
     */
    public ArrayList<PCECModel> getPCEC() {
        pcecList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM inst_present_composition"
                + " ";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    PCECModel model = new PCECModel();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setJ_id(cursor.getString(cursor.getColumnIndex("inst_id")));
                    model.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));

                    pcecList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return pcecList;
    }

    /**
     * Each model carries only project_name and p_code. District and coordinates stay unset even
     * though addProjectCode stores them.
     */
    public ArrayList<Projectcode_Model> getProjects() {
        projectList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM projects"
                + "";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Projectcode_Model model = new Projectcode_Model();
                    model.setProject_name(cursor.getString(cursor.getColumnIndex("project_name")));
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));


                    projectList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();

        return projectList;
    }

    /**
     * Uses its own list, districtProjectList, so a caller can hold this result and getProjects' result at
     * the same time. The district must match project_district exactly.
     */
    public ArrayList<Projectcode_Model> getProjectsDistrict(String district) {
        districtProjectList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM projects"
                + " where project_district=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(district)});
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Projectcode_Model model2 = new Projectcode_Model();
                    model2.setProject_name(cursor.getString(cursor.getColumnIndex("project_name")));
                    model2.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));


                    districtProjectList.add(model2);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();

        return districtProjectList;
    }


    /**
     * Reads inst_sm into SM_Model with p_code, inst_id, observation and file_id, the columns addSM
     * writes apart from question and date.
     */
    public ArrayList<SM_Model> getSM() {
        smList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM inst_sm";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    SM_Model model = new SM_Model();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setI_id(cursor.getString(cursor.getColumnIndex("inst_id")));
                    model.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));

                    smList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return smList;
    }

    /**
     * Returns all agriculture_seed rows with the ten stored columns. getSeed(value, column)
     * refills the same seedList.
     */
    public ArrayList<SeedSelfModel> getSeed() {
        seedList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM agriculture_seed"
                + " ";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    SeedSelfModel model = new SeedSelfModel();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                    model.setA_id(cursor.getString(cursor.getColumnIndex("a_id")));
                    model.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    model.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
                    model.setResponse(cursor.getString(cursor.getColumnIndex("response")));
                    model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
                    model.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                    model.setCompleted(cursor.getString(cursor.getColumnIndex("completed")));

                    seedList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return seedList;
    }

    /**
     * Returns all agriculture_tech rows. getTech(value, column) refills the same technologyList.
     */
    public ArrayList<TechnologyEnhancementModel> getTech() {
        technologyList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM agriculture_tech"
                + " ";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    TechnologyEnhancementModel model = new TechnologyEnhancementModel();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setA_id(cursor.getString(cursor.getColumnIndex("a_id")));
                    model.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                    model.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    model.setResponse(cursor.getString(cursor.getColumnIndex("response")));
                    model.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
                    model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
                    model.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                    model.setCompleted(cursor.getString(cursor.getColumnIndex("completed")));

                    technologyList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return technologyList;
    }

    /**
     * Reads inst_water_user, written by addWUA, into WUAModel with compliance read through
     * setCompilance.
     */
    public ArrayList<WUAModel> getWUA() {
        wuaList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM inst_water_user"
                + " ";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    WUAModel model = new WUAModel();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setI_id(cursor.getString(cursor.getColumnIndex("inst_id")));
                    model.setCompilance(cursor.getString(cursor.getColumnIndex("compliance")));
                    model.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));

                    wuaList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return wuaList;
    }

    /**
     * Copies the asset that has the database's name over the file at the database path, replacing
     * any file already there. Returns true once the copy is flushed and closed. Any exception,
     * such as a missing asset, is printed and false is returned. The parent directory is created
     * first because FileOutputStream fails when its folder does not exist.
     */
    public boolean importDBFromAsset() {
        try {
            File dbExport = myContext.getDatabasePath(KEY_DATABASE_NAME);

            File file = dbExport.getParentFile();

            if (file!=null){
                if (!file.exists()){
                    file.mkdirs();
                }
            }

            InputStream is = myContext.getAssets().open(KEY_DATABASE_NAME);
            OutputStream os = new FileOutputStream(dbExport);

            // The file is copied 1024 bytes at a time, so memory use does not grow with the size
            // of the database.
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop. Each pass writes only the
            // bytes actually read, so a short final block is not padded.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer,0,length);
            }

            os.flush();
            os.close();
            is.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes every construction row whose question equals the argument, across all projects. A
     * failure is printed and swallowed.
     */
    public void removeConstOne(String question){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("construction", "question=?", new String[]{question});
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes the file-table row with that id, and only that database row. Ids come from getFile,
     * getFileData or getFile(pCode).
     */
    public void removeImage(String imageId){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("file", "id=?", new String[]{imageId});
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes all agriculture_capacity rows with that exact question, across all projects and
     * dates.
     */
    public void removeagricapa(String question){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("agriculture_capacity", "question=?", new String[]{question});
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes all agriculture_crop rows with that exact question.
     */
    public void removeagricrop(String question){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("agriculture_crop", "question=?", new String[]{question});
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes all agriculture_farm rows with that exact question.
     */
    public void removeagrifarm(String question){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("agriculture_farm", "question=?", new String[]{question});
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes all agriculture_seed rows with that exact question.
     */
    public void removeagriseed(String question){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("agriculture_seed", "question=?", new String[]{question});
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes every agriculture_tech row whose file_id equals fileId, whatever its question. The
     * one-argument removeagritech deletes by question instead.
     */
    public void removeagritech(String question, String fileId){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("agriculture_tech", "file_id=?", new String[]{fileId});
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Changes only the email column, setting it from the model's username, on the initial_details
     * row whose id the model carries. The id is joined into the WHERE text, so an id of "7" gives
     * "id=7". A null id gives "id=null", which matches no row.
     */
    public void updateEmail(InitialDetailModel initialDetailModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        String tableName = "initial_details";
        String ID = "id";

        contentValues.put("email",initialDetailModel.getUsername());

        db.update(tableName,contentValues,ID+"="+initialDetailModel.getId(),null);
        db.close();
    }

    /**
     * values must hold an "id" entry, which picks the row through "id=" plus that value. The same
     * id is also written back to the row unchanged. The method returns the number of rows changed.
     * For example, {id=5, description="x"} changes row 5 and returns 1, while a missing id gives
     * "id=null" and returns 0.
     */
    public long updateFile(ContentValues values){
        SQLiteDatabase db = this.getWritableDatabase();
        String tableName = "file";
        String ID = "id";

        long result = db.update(tableName,values,ID+"="+values.get("id"),null);
        db.close();

        return result;
    }

    /**
     * Deletes every construction row sharing fileId, whatever its question. The one-argument
     * removeConstOne deletes by question instead.
     */
    public void removeConstOne(String question, String fileId){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("construction", "file_id=?", new String[]{fileId});
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes all agriculture_capacity rows with the given file_id.
     */
    public void removeagricapa(String question, String fileId){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("agriculture_capacity", "file_id=?", new String[]{fileId});
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes all agriculture_crop rows with the given file_id.
     */
    public void removeagricrop(String question, String fileId){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("agriculture_crop", "file_id=?", new String[]{fileId});
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes all agriculture_farm rows with the given file_id.
     */
    public void removeagrifarm(String question, String fileId){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("agriculture_farm", "file_id=?", new String[]{fileId});
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes all agriculture_seed rows with the given file_id.
     */
    public void removeagriseed(String question, String fileId){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("agriculture_seed", "file_id=?", new String[]{fileId});
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes all agriculture_tech rows whose question matches exactly, across projects.
     */
    public void removeagritech(String question){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("agriculture_tech", "question=?", new String[]{question});
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns rows whose unique_file contains "co_" + pCode, the prefix file_update writes. In
     * LIKE, "_" matches any single character and ASCII letters compare without case. The pattern
     * "%co_P7%" therefore also matches "CO-P7x" and "co_P71_img". A null pCode is concatenated
     * as the text "null".
     */
    public ArrayList<File_Model> getFile(String pCode) {
        fileList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM file where " +

                "unique_file like ?";
        // For pCode "P7" the bound pattern is "%co_P7%".
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%co_" + pCode + "%"});
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    File_Model model = new File_Model();
                    // Only id, file_name and unique_file are set. The id is enough for removeImage
                    // or updateFile to act on each row.
                    model.setId(cursor.getString(cursor.getColumnIndex("id")));
                    model.setFile_name(cursor.getString(cursor.getColumnIndex("file_name")));
                    model.setUnique_file(cursor.getString(cursor.getColumnIndex("unique_file")));


                    fileList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();

        return fileList;
    }

    /**
     * column is spliced into the SQL text as in getConstOne2, so it must name an
     * agriculture_capacity column. The result replaces whatever getCapacity() returned earlier,
     * since both forms fill capacityList.
     */
    public ArrayList<CapacityBuilgingModel> getCapacity(String value, String column) {
        capacityList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM agriculture_capacity"
                + " where "+column+"=?";
        // For example, ("P7", "p_code") runs "... where p_code=?" with "P7" and returns every
        // capacity row of that project.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(value)});
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    CapacityBuilgingModel model = new CapacityBuilgingModel();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setA_id(cursor.getString(cursor.getColumnIndex("a_id")));
                    model.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    model.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                    model.setResponse(cursor.getString(cursor.getColumnIndex("response")));
                    model.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
                    model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
                    model.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                    model.setCompleted(cursor.getString(cursor.getColumnIndex("completed")));

                    capacityList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return capacityList;
    }

    /**
     * column must name an agriculture_crop column. Both getCrop forms refill cropList.
     */
    public ArrayList<CropCuttingModel> getCrop(String value, String column) {
        cropList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM agriculture_crop"
                + " where "+column+"=?";
        // value is bound as a parameter. A null value is bound as the text "null", which matches
        // only rows storing that text.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(value)});
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    CropCuttingModel model = new CropCuttingModel();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                    model.setA_id(cursor.getString(cursor.getColumnIndex("a_id")));
                    model.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    model.setResponse(cursor.getString(cursor.getColumnIndex("response")));
                    model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    model.setObsrevation(cursor.getString(cursor.getColumnIndex("observation")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
                    model.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                    model.setCompleted(cursor.getString(cursor.getColumnIndex("completed")));

                    cropList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return cropList;
    }

    /**
     * column must name an agriculture_farm column. Both getFarm forms refill farmList.
     */
    public ArrayList<FarmMechanizatrionModel> getFarm(String value, String column) {
        farmList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM agriculture_farm"
                + " where "+column+"=?";
        // Same lookup as getFarm's other form, narrowed to rows where the named column equals
        // value.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(value)});
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    FarmMechanizatrionModel model = new FarmMechanizatrionModel();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setA_id(cursor.getString(cursor.getColumnIndex("a_id")));
                    model.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                    model.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    model.setResponse(cursor.getString(cursor.getColumnIndex("response")));
                    model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    model.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
                    model.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                    model.setCompleted(cursor.getString(cursor.getColumnIndex("completed")));

                    farmList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return farmList;
    }

    /**
     * column must name an agriculture_seed column. Both getSeed forms refill seedList.
     */
    public ArrayList<SeedSelfModel> getSeed(String value, String column) {
        seedList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM agriculture_seed"
                + " where "+column+"=?";
        // column is placed into the SQL text and value is bound. For example, ("12", "file_id")
        // returns the seed rows stored under file id 12.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(value)});
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    SeedSelfModel model = new SeedSelfModel();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                    model.setA_id(cursor.getString(cursor.getColumnIndex("a_id")));
                    model.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    model.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
                    model.setResponse(cursor.getString(cursor.getColumnIndex("response")));
                    model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
                    model.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                    model.setCompleted(cursor.getString(cursor.getColumnIndex("completed")));

                    seedList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return seedList;
    }

    /**
     * column must name an agriculture_tech column. Both getTech forms refill technologyList.
     */
    public ArrayList<TechnologyEnhancementModel> getTech(String value, String column) {
        technologyList.clear();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        selectQuery = "SELECT * FROM agriculture_tech"
                + " where "+column+"=?";
        // Rows matching column=value, with all ten columns set. An unknown column makes rawQuery
        // throw.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(value)});
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    TechnologyEnhancementModel model = new TechnologyEnhancementModel();
                    model.setP_code(cursor.getString(cursor.getColumnIndex("p_code")));
                    model.setA_id(cursor.getString(cursor.getColumnIndex("a_id")));
                    model.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                    model.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    model.setResponse(cursor.getString(cursor.getColumnIndex("response")));
                    model.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
                    model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    model.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
                    model.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                    model.setCompleted(cursor.getString(cursor.getColumnIndex("completed")));

                    technologyList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return technologyList;
    }

}
