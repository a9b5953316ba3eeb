/*
 * Holds one member's whole profile in mutable public fields: basic details, role-specific strings,
 * survey preferences, numbered row maps, and the city and speciality lookup lists. There is no
 * logic beyond storage. Pages read and write the fields directly or through accessors, and several
 * fields have two accessor spellings that reach one field. Java serialization writes and reads the
 * whole object, so the names and types of the non-static fields form the saved file's format.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import com.rallarix.confirmr.MainScreens.Profile.patient.EducationDetailsSetter;
import com.rallarix.confirmr.MainScreens.Profile.patient.FamilyDetailsSettr;
import com.rallarix.confirmr.Profile.pharmacist.Setup_Setter;
import com.rallarix.confirmr.loginforms.RegisterGetrSetr;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The member's whole profile, as every profile page edits it. It is kept in the object file
 * "BASICINFO"+user_id and sent by the role's save call. Strings start as "" and collections
 * empty, since the pages call equals, trim and size on them without null checks.
 */
public class Basic_info_class implements Serializable {

    /**
     * With the ID fixed, a file written before a field was added still loads. Deserialization runs
     * neither this class's constructor nor its field initializers, so the added field comes back
     * null, false or 0 rather than "". Changing a field's type makes older files fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    // Codes stored in the equipment strings ("1,0,3") and in the distributor's radio choices.
    public String BARCODE = "1", ERP = "2", Refrigerator = "3", ColdStorage = "4";
    /**
     * Like the codes above, these labels are saved with each object. A loaded object holds its own
     * String instances, so compare with equals, not ==.
     */
    public String EvoicesYES = "Yes", EvoicesNO = "No", RoleOwner = "Owner", RoleManager = "Manager";

    // basic details, all roles
    public String fname = "", lname = "", dob = "", gender = "", city = "", locality = "";
    /**
     * Setters below store whatever they receive, null included, so keeping these strings non-null
     * is up to the callers.
     */
    public String address1 = "", address2 = "", email1 = "", email2 = "", mobile1 = "", mobile2 = "";
    public String password = "", photo = "";
    /**
     * java.io.File is Serializable but saves only its path, not the file's bytes. It starts null,
     * unlike the strings.
     */
    public File file = null;
    // doctor: speciality name; other roles: the role's speciality id
    public String speciality = "", prof_specialityId = "";

    // doctor
    public String firstVFee = "", yearsOfPractice = "", uperClass = "", middleClass = "", lowerClass = "";
    public String classPercent = "", patientsPerMonth = "", ansSurveyMoney = "";

    // patient
    public String profession = "", family_annual_income = "", family_health_annual_income = "";
    /**
     * The only primitive profile field. It starts false and has the is-prefixed getter below.
     */
    public boolean insuranceIsAvailable = false;
    public String visits_in_six_months = "", conditions_suffering = "", who_suffering = "";

    // payment options (patientPaymentOptions[0])
    public String payTmId = "", ifsc_code = "", branch = "", bank = "", redeem_method_id = "", userName = "";

    // pharmacist and distributor
    public String years_of_experiance = "", last_year_turnover = "", no_of_employees = "";
    public String prescriptions_per_month = "", pharmacy_equipped_with = "", ordersPerMonth = "";
    public String setup_equipped_with = "", receive_send_einvoice = "", role = "";
    public String hospitalProg = "", tradeProg = "", doctorsProg = "", pharmaProg = "", specialityProg = "";
    public String medtechProg = "", consumableProg = "", directProg = "", semiProg = "";
    public String total_PercntOfSales1 = "", total_PercntOfSales2 = "", total_PercntOfSales3 = "";

    // survey preferences (SurveyOptionFragment)
    public String surveyDays = "", preferedMode = "", receivingAlerts = "", paymentMode = "";
    public String response = "", additionalCharge = "", instantCharge = "", maxTime = "";
    /**
     * Both maps are keyed by Integer. alertMode holds a String array per key, and serialization
     * writes each array with its elements.
     */
    public HashMap<Integer, String> surveyResponse = new HashMap<Integer, String>();
    public HashMap<Integer, String[]> alertMode = new HashMap<Integer, String[]>();

    // rows, keyed 0..n-1
    public HashMap<Integer, EducationDetailsSetter> educationSetterMap = new HashMap<Integer, EducationDetailsSetter>();
    public HashMap<Integer, DiseaseSetter> diseaseMap = new HashMap<Integer, DiseaseSetter>();
    public HashMap<Integer, ProfessionalResponsibilitiesSetter> professionalResponsibilitiesSetterMap = new HashMap<Integer, ProfessionalResponsibilitiesSetter>();
    public HashMap<Integer, PublicationDetailsSetter> publicationDetailsSetterMap = new HashMap<Integer, PublicationDetailsSetter>();
    public HashMap<Integer, DoctorSpeakerConferenceSetter> speakerConferenceSetterMap = new HashMap<Integer, DoctorSpeakerConferenceSetter>();
    public HashMap<Integer, PracticeSetter> practiceMap = new HashMap<Integer, PracticeSetter>();
    public HashMap<Integer, DoctorCertificates> doctorCertificatesMap = new HashMap<Integer, DoctorCertificates>();
    public HashMap<Integer, DoctorPaymentSetter> doctorPaymentSetterMap = new HashMap<Integer, DoctorPaymentSetter>();
    public HashMap<Integer, FamilyDetailsSettr> familySetterMap = new HashMap<Integer, FamilyDetailsSettr>();
    public HashMap<Integer, SurveyOptionMapSetter> surveyOptMap = new HashMap<Integer, SurveyOptionMapSetter>();
    public HashMap<Integer, Setup_Setter> setupTypeSetterMap = new HashMap<Integer, Setup_Setter>();
    /**
     * These two lists keep insertion order, unlike the maps.
     */
    public ArrayList<String> companyList = new ArrayList<String>();
    public ArrayList<String> therapyList = new ArrayList<String>();

    // city and speciality lists (profile screens)
    public ArrayList<String> prof_specialityList = new ArrayList<String>();
    public HashMap<Integer, ProfileCitySpecialityGetrSetr> prof_specialityMap = new HashMap<Integer, ProfileCitySpecialityGetrSetr>();
    public HashMap<Integer, ProfileCitySpecialityGetrSetr> prof_cityMap = new HashMap<Integer, ProfileCitySpecialityGetrSetr>();
    /**
     * The profile lookups above and the registration lookups below are separate fields, so filling
     * one set leaves the other unchanged.
     */
    public HashMap<Integer, String> prof_cityTitle = new HashMap<Integer, String>();

    // city and speciality lists (registration screens)
    public HashMap<Integer, RegisterGetrSetr> cityMap = new HashMap<Integer, RegisterGetrSetr>();
    public HashMap<Integer, String> cityTitle = new HashMap<Integer, String>();
    public HashMap<Integer, RegisterGetrSetr> specialityMap = new HashMap<Integer, RegisterGetrSetr>();

    /**
     * Deserialization never calls this constructor. A new profile gets its defaults from the field
     * initializers when it runs.
     */
    public Basic_info_class() {
    }

    // Fields read and written under two spellings

    public String getDob() {
        // getDob and getdob read the same field, so a value stored through either setter spelling
        // is seen by both getters.
        return dob;
    }

    public String getdob() {
        return dob;
    }

    public void setDob(String dob) {
        // setDob and setdob both overwrite dob, and whichever runs last wins.
        this.dob = dob;
    }

    public void setdob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        // Gender has two getter spellings but only one setter, setGender.
        return gender;
    }

    public String getgender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCity() {
        // City likewise can only be written through setCity.
        return city;
    }

    public String getcity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress1() {
        return address1;
    }

    public String getaddress1() {
        // The address and email fields follow the same pattern: two spellings of each accessor
        // reaching one field.
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setaddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getaddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setaddress2(String address2) {
        this.address2 = address2;
    }

    public String getEmail1() {
        return email1;
    }

    public String getemail1() {
        return email1;
    }

    public void setEmail1(String email1) {
        this.email1 = email1;
    }

    public void setemail1(String email1) {
        this.email1 = email1;
    }

    public String getEmail2() {
        return email2;
    }

    public String getemail2() {
        return email2;
    }

    public void setEmail2(String email2) {
        this.email2 = email2;
    }

    public void setemail2(String email2) {
        this.email2 = email2;
    }

    public String getmobile1() {
        // mobile1 and mobile2 have only lower-case getters, though both setter spellings.
        return mobile1;
    }

    public void setmobile1(String mobile1) {
        this.mobile1 = mobile1;
    }

    public void setMobile1(String mobile1) {
        this.mobile1 = mobile1;
    }

    public String getmobile2() {
        return mobile2;
    }

    public void setmobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public String getpassword() {
        // The password has only lower-case accessors.
        return password;
    }

    public void setpassword(String password) {
        this.password = password;
    }

    public void setPhoto(String photo) {
        // photo has no getter, so readers use the public field.
        this.photo = photo;
    }

    public void setFile(File file) {
        // Stores the reference given, so passing null clears a previously set file.
        this.file = file;
    }

    public boolean isInsuranceIsAvailable() {
        return insuranceIsAvailable;
    }

    public void setInsuranceIsAvailable(boolean insuranceIsAvailable) {
        this.insuranceIsAvailable = insuranceIsAvailable;
    }

    public void setConditions_suffering(String conditions_suffering) {
        // These two patient fields can only be written through setters. Reading them means using
        // the public fields.
        this.conditions_suffering = conditions_suffering;
    }

    public void setWho_suffering(String who_suffering) {
        this.who_suffering = who_suffering;
    }

    public String getPaytm_id() {
        // The accessor names say Paytm_id but the field is payTmId, so direct field access must
        // use payTmId.
        return payTmId;
    }

    public void setPaytm_id(String payTmId) {
        this.payTmId = payTmId;
    }

    public void setIfsc_code(String ifsc_code) {
        // These payment setters have no getters, so their values are read from the public fields.
        this.ifsc_code = ifsc_code;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setRedeem_method_id(String redeem_method_id) {
        this.redeem_method_id = redeem_method_id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    // Plain fields

    public String getFname() {
        // From here each accessor uses the field's own name and only reads or writes it. Using the
        // accessor or the field directly has the same effect.
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getProf_specialityId() {
        return prof_specialityId;
    }

    public void setProf_specialityId(String prof_specialityId) {
        this.prof_specialityId = prof_specialityId;
    }

    public String getFirstVFee() {
        // Fees, years, counts and percentages are kept as text. Nothing in this class parses or
        // checks them, so "" and non-numeric text pass through unchanged.
        return firstVFee;
    }

    public void setFirstVFee(String firstVFee) {
        this.firstVFee = firstVFee;
    }

    public String getYearsOfPractice() {
        return yearsOfPractice;
    }

    public void setYearsOfPractice(String yearsOfPractice) {
        this.yearsOfPractice = yearsOfPractice;
    }

    public String getUperClass() {
        return uperClass;
    }

    public void setUperClass(String uperClass) {
        this.uperClass = uperClass;
    }

    public String getMiddleClass() {
        return middleClass;
    }

    public void setMiddleClass(String middleClass) {
        this.middleClass = middleClass;
    }

    public String getLowerClass() {
        return lowerClass;
    }

    public void setLowerClass(String lowerClass) {
        this.lowerClass = lowerClass;
    }

    public String getClassPercent() {
        return classPercent;
    }

    public void setClassPercent(String classPercent) {
        this.classPercent = classPercent;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getFamily_annual_income() {
        return family_annual_income;
    }

    public void setFamily_annual_income(String family_annual_income) {
        this.family_annual_income = family_annual_income;
    }

    public String getFamily_health_annual_income() {
        return family_health_annual_income;
    }

    public void setFamily_health_annual_income(String family_health_annual_income) {
        this.family_health_annual_income = family_health_annual_income;
    }

    public String getVisits_in_six_months() {
        return visits_in_six_months;
    }

    public void setVisits_in_six_months(String visits_in_six_months) {
        this.visits_in_six_months = visits_in_six_months;
    }

    public String getYears_of_experiance() {
        return years_of_experiance;
    }

    public void setYears_of_experiance(String years_of_experiance) {
        this.years_of_experiance = years_of_experiance;
    }

    public String getLast_year_turnover() {
        return last_year_turnover;
    }

    public void setLast_year_turnover(String last_year_turnover) {
        this.last_year_turnover = last_year_turnover;
    }

    public String getNo_of_employees() {
        return no_of_employees;
    }

    public void setNo_of_employees(String no_of_employees) {
        this.no_of_employees = no_of_employees;
    }

    public String getPrescriptions_per_month() {
        return prescriptions_per_month;
    }

    public void setPrescriptions_per_month(String prescriptions_per_month) {
        this.prescriptions_per_month = prescriptions_per_month;
    }

    public String getPharmacy_equipped_with() {
        return pharmacy_equipped_with;
    }

    public void setPharmacy_equipped_with(String pharmacy_equipped_with) {
        // Holds the equipment codes named at the top of the class. This class neither builds nor
        // splits the string.
        this.pharmacy_equipped_with = pharmacy_equipped_with;
    }

    public String getOrdersPerMonth() {
        return ordersPerMonth;
    }

    public void setOrdersPerMonth(String ordersPerMonth) {
        this.ordersPerMonth = ordersPerMonth;
    }

    public String getSetup_equipped_with() {
        return setup_equipped_with;
    }

    public void setSetup_equipped_with(String setup_equipped_with) {
        this.setup_equipped_with = setup_equipped_with;
    }

    public String getReceive_send_einvoice() {
        return receive_send_einvoice;
    }

    public void setReceive_send_einvoice(String receive_send_einvoice) {
        this.receive_send_einvoice = receive_send_einvoice;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getHospitalProg() {
        return hospitalProg;
    }

    public void setHospitalProg(String hospitalProg) {
        this.hospitalProg = hospitalProg;
    }

    public String getTradeProg() {
        return tradeProg;
    }

    public void setTradeProg(String tradeProg) {
        this.tradeProg = tradeProg;
    }

    public String getDoctorsProg() {
        return doctorsProg;
    }

    public void setDoctorsProg(String doctorsProg) {
        this.doctorsProg = doctorsProg;
    }

    public String getPharmaProg() {
        return pharmaProg;
    }

    public void setPharmaProg(String pharmaProg) {
        this.pharmaProg = pharmaProg;
    }

    public String getSpecialityProg() {
        return specialityProg;
    }

    public void setSpecialityProg(String specialityProg) {
        this.specialityProg = specialityProg;
    }

    public String getMedtechProg() {
        return medtechProg;
    }

    public void setMedtechProg(String medtechProg) {
        this.medtechProg = medtechProg;
    }

    public String getConsumableProg() {
        return consumableProg;
    }

    public void setConsumableProg(String consumableProg) {
        this.consumableProg = consumableProg;
    }

    public String getDirectProg() {
        return directProg;
    }

    public void setDirectProg(String directProg) {
        this.directProg = directProg;
    }

    public String getSemiProg() {
        return semiProg;
    }

    public void setSemiProg(String semiProg) {
        this.semiProg = semiProg;
    }

    public String getTotal_PercntOfSales1() {
        // Three separate strings. Nothing here relates them or checks what they add up to.
        return total_PercntOfSales1;
    }

    public void setTotal_PercntOfSales1(String total_PercntOfSales1) {
        this.total_PercntOfSales1 = total_PercntOfSales1;
    }

    public String getTotal_PercntOfSales2() {
        return total_PercntOfSales2;
    }

    public void setTotal_PercntOfSales2(String total_PercntOfSales2) {
        this.total_PercntOfSales2 = total_PercntOfSales2;
    }

    public String getTotal_PercntOfSales3() {
        return total_PercntOfSales3;
    }

    public void setTotal_PercntOfSales3(String total_PercntOfSales3) {
        this.total_PercntOfSales3 = total_PercntOfSales3;
    }

    // Collections

    public void setEducationSetterMap(HashMap<Integer, EducationDetailsSetter> educationSetterMap) {
        // Each collection setter keeps the caller's map itself rather than a copy. Later changes
        // made through the caller's reference show up here and are saved with the profile. Passing
        // null replaces the empty default with null.
        this.educationSetterMap = educationSetterMap;
    }

    public void setDiseaseMap(HashMap<Integer, DiseaseSetter> diseaseMap) {
        this.diseaseMap = diseaseMap;
    }

    public void setProfessionalResponsibilitiesSetterMap(
            HashMap<Integer, ProfessionalResponsibilitiesSetter> professionalResponsibilitiesSetterMap) {
        this.professionalResponsibilitiesSetterMap = professionalResponsibilitiesSetterMap;
    }

    public void setPublicationDetailsSetterMap(HashMap<Integer, PublicationDetailsSetter> publicationDetailsSetterMap) {
        this.publicationDetailsSetterMap = publicationDetailsSetterMap;
    }

    public void setSpeakerConferenceSetterMap(HashMap<Integer, DoctorSpeakerConferenceSetter> speakerConferenceSetterMap) {
        this.speakerConferenceSetterMap = speakerConferenceSetterMap;
    }

    public void setPracticeMap(HashMap<Integer, PracticeSetter> practiceMap) {
        this.practiceMap = practiceMap;
    }

    public void setDoctorCertificatesMap(HashMap<Integer, DoctorCertificates> doctorCertificatesMap) {
        this.doctorCertificatesMap = doctorCertificatesMap;
    }

    public void setDoctorPaymentSetterMap(HashMap<Integer, DoctorPaymentSetter> doctorPaymentSetterMap) {
        this.doctorPaymentSetterMap = doctorPaymentSetterMap;
    }

    public void setFamilySetterMap(HashMap<Integer, FamilyDetailsSettr> familySetterMap) {
        this.familySetterMap = familySetterMap;
    }

    public HashMap<Integer, SurveyOptionMapSetter> getSurveyOptMap() {
        // Returns the live map, so adding or removing entries through it changes the profile
        // directly.
        return surveyOptMap;
    }

    public void setSurveyOptMap(HashMap<Integer, SurveyOptionMapSetter> surveyOptMap) {
        this.surveyOptMap = surveyOptMap;
    }

    public HashMap<Integer, Setup_Setter> getSetupTypeSetterMap() {
        // Also returns the live map, not a copy.
        return setupTypeSetterMap;
    }

    public void setSetupTypeSetterMap(HashMap<Integer, Setup_Setter> setupTypeSetterMap) {
        // Replacing the map drops the old map's rows from this profile. The old map itself is left
        // as it was.
        this.setupTypeSetterMap = setupTypeSetterMap;
    }

    public ArrayList<String> getCompanyList() {
        // The list getters likewise return the stored list itself, not a copy.
        return companyList;
    }

    public void setCompanyList(ArrayList<String> companyList) {
        this.companyList = companyList;
    }

    public ArrayList<String> getTherapyList() {
        return therapyList;
    }

    public void setTherapyList(ArrayList<String> therapyList) {
        this.therapyList = therapyList;
    }

    public void setProf_specialityList(ArrayList<String> prof_specialityList) {
        // prof_specialityList has a setter only and is read through the public field.
        this.prof_specialityList = prof_specialityList;
    }

    public void setProf_specialityMap(HashMap<Integer, ProfileCitySpecialityGetrSetr> prof_specialityMap) {
        this.prof_specialityMap = prof_specialityMap;
    }

    public void setProf_cityMap(HashMap<Integer, ProfileCitySpecialityGetrSetr> prof_cityMap) {
        this.prof_cityMap = prof_cityMap;
    }

    public void setProf_cityTitle(HashMap<Integer, String> prof_cityTitle) {
        this.prof_cityTitle = prof_cityTitle;
    }

    public HashMap<Integer, RegisterGetrSetr> getCityMap() {
        return cityMap;
    }

    public void setCityMap(HashMap<Integer, RegisterGetrSetr> cityMap) {
        this.cityMap = cityMap;
    }

    public void setCityTitle(HashMap<Integer, String> cityTitle) {
        // Of the registration lookups, cityMap and specialityMap have getters, while cityTitle is
        // read only through its field.
        this.cityTitle = cityTitle;
    }

    public HashMap<Integer, RegisterGetrSetr> getSpecialityMap() {
        return specialityMap;
    }

    public void setSpecialityMap(HashMap<Integer, RegisterGetrSetr> specialityMap) {
        // specialityMap holds RegisterGetrSetr values like cityMap, while the profile lookups hold
        // ProfileCitySpecialityGetrSetr, so entries cannot move between the two sets without
        // conversion.
        this.specialityMap = specialityMap;
    }
}
