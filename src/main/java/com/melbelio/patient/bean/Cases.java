/*
 * Plain data holder for one case record. It holds visit details (hospital, department, doctor and
 * their numeric ids), check and diagnosis results, treatment type and time, personal and
 * emergency-contact details, medical histories, and a list of attached images held in the nested
 * ImgListBean. It has no logic beyond accessors and toString. No constructor is declared, so every
 * String and the image list start null and every int starts at 0 until a setter or a
 * field-by-field mapper fills them. Values are stored and returned as given, with no validation.
 */
package com.melbelio.patient.bean;

import java.util.List;

public class Cases {


    /**
     * visitDoctor :
     * emergencyContactMobile :
     * other :
     * checkResults :
     * visitHospital :
     * idCard :
     * visitHospitalId : 0
     * userid : 0
     * visitDoctorId : 0
     * checkDateStr :
     * treatmentType :
     * imageUrl :
     * id : 0
     * homeAddress :
     * profession :
     * diagnosticResults :
     * emergencyContactName :
     * drugSensitivityHistory :
     * sex : 0
     * mobile :
     * treatmentTimeStr :
     * visitDepartment :
     * familyMedicalHistory :
     * name :
     * pastMedicalHistory :
     * age :
     * imgList : []
     */

    private String visitDoctor;
    /**
     * Each String field here is free text with no format check; date and time values such as
     * checkDateStr and treatmentTimeStr stay strings and are never parsed in this class.
     */
    private String emergencyContactMobile;
    private String other;
    private String checkResults;
    private String visitHospital;
    private String idCard;
    /**
     * Numeric ids are primitive ints, so an absent value reads as 0 rather than null, and these
     * fields alone cannot tell a missing id from a zero one.
     */
    private int visitHospitalId;
    private int userid;
    private int visitDoctorId;
    private String checkDateStr;
    private String treatmentType;
    private String imageUrl;
    private int id;
    private String homeAddress;
    private String profession;
    private String diagnosticResults;
    private String emergencyContactName;
    private String drugSensitivityHistory;
    /**
     * sex is an int code; this class defines no mapping from its values to meanings.
     */
    private int sex;
    private String mobile;
    private String treatmentTimeStr;
    private String visitDepartment;
    private String familyMedicalHistory;
    private String name;
    private String pastMedicalHistory;
    /**
     * age is kept as a String, not a number, so arithmetic or comparison needs parsing by the
     * caller.
     */
    private String age;
    /**
     * Null until setImgList runs; the getter returns the same list instance, so changes made
     * through it show up in this object.
     */
    private List<ImgListBean> imgList;

    public String getVisitDoctor() {
        return visitDoctor;
    }

    public void setVisitDoctor(String visitDoctor) {
        this.visitDoctor = visitDoctor;
    }

    public String getEmergencyContactMobile() {
        return emergencyContactMobile;
    }

    public void setEmergencyContactMobile(String emergencyContactMobile) {
        this.emergencyContactMobile = emergencyContactMobile;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getCheckResults() {
        return checkResults;
    }

    public void setCheckResults(String checkResults) {
        this.checkResults = checkResults;
    }

    public String getVisitHospital() {
        return visitHospital;
    }

    public void setVisitHospital(String visitHospital) {
        this.visitHospital = visitHospital;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getVisitHospitalId() {
        return visitHospitalId;
    }

    public void setVisitHospitalId(int visitHospitalId) {
        this.visitHospitalId = visitHospitalId;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getVisitDoctorId() {
        return visitDoctorId;
    }

    public void setVisitDoctorId(int visitDoctorId) {
        this.visitDoctorId = visitDoctorId;
    }

    public String getCheckDateStr() {
        return checkDateStr;
    }

    public void setCheckDateStr(String checkDateStr) {
        this.checkDateStr = checkDateStr;
    }

    public String getTreatmentType() {
        return treatmentType;
    }

    public void setTreatmentType(String treatmentType) {
        this.treatmentType = treatmentType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getDiagnosticResults() {
        return diagnosticResults;
    }

    public void setDiagnosticResults(String diagnosticResults) {
        this.diagnosticResults = diagnosticResults;
    }

    public String getEmergencyContactName() {
        return emergencyContactName;
    }

    public void setEmergencyContactName(String emergencyContactName) {
        this.emergencyContactName = emergencyContactName;
    }

    public String getDrugSensitivityHistory() {
        return drugSensitivityHistory;
    }

    public void setDrugSensitivityHistory(String drugSensitivityHistory) {
        this.drugSensitivityHistory = drugSensitivityHistory;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTreatmentTimeStr() {
        return treatmentTimeStr;
    }

    public void setTreatmentTimeStr(String treatmentTimeStr) {
        this.treatmentTimeStr = treatmentTimeStr;
    }

    public String getVisitDepartment() {
        return visitDepartment;
    }

    public void setVisitDepartment(String visitDepartment) {
        this.visitDepartment = visitDepartment;
    }

    public String getFamilyMedicalHistory() {
        return familyMedicalHistory;
    }

    public void setFamilyMedicalHistory(String familyMedicalHistory) {
        this.familyMedicalHistory = familyMedicalHistory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPastMedicalHistory() {
        return pastMedicalHistory;
    }

    public void setPastMedicalHistory(String pastMedicalHistory) {
        this.pastMedicalHistory = pastMedicalHistory;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    /**
     * Stores the caller's list reference directly, with no copy and no null check.
     */
    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    @Override
    public String toString() {
        // Concatenates every field, including idCard, mobile, the addresses and the image list,
        // into one string. Unset String fields print as null inside the quotes. imgList prints
        // through the list's own toString, which shows each ImgListBean as default object text
        // because that class declares no toString.
        return "Cases{" +
                "visitDoctor='" + visitDoctor + '\'' +
                ", emergencyContactMobile='" + emergencyContactMobile + '\'' +
                ", other='" + other + '\'' +
                ", checkResults='" + checkResults + '\'' +
                ", visitHospital='" + visitHospital + '\'' +
                ", idCard='" + idCard + '\'' +
                ", visitHospitalId=" + visitHospitalId +
                ", userid=" + userid +
                ", visitDoctorId=" + visitDoctorId +
                ", checkDateStr='" + checkDateStr + '\'' +
                ", treatmentType='" + treatmentType + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", id=" + id +
                ", homeAddress='" + homeAddress + '\'' +
                ", profession='" + profession + '\'' +
                ", diagnosticResults='" + diagnosticResults + '\'' +
                ", emergencyContactName='" + emergencyContactName + '\'' +
                ", drugSensitivityHistory='" + drugSensitivityHistory + '\'' +
                ", sex=" + sex +
                ", mobile='" + mobile + '\'' +
                ", treatmentTimeStr='" + treatmentTimeStr + '\'' +
                ", visitDepartment='" + visitDepartment + '\'' +
                ", familyMedicalHistory='" + familyMedicalHistory + '\'' +
                ", name='" + name + '\'' +
                ", pastMedicalHistory='" + pastMedicalHistory + '\'' +
                ", age='" + age + '\'' +
                ", imgList=" + imgList +
                '}';
    }

    /**
     * Nested holder for one attached image: its URL, id and image number, all kept as Strings;
     * like the outer class it declares no constructor, so all three start null.
     */
    public static class ImgListBean {
        /**
         * imgUrl :
         * imgId : 0
         * imageNo :
         */

        private String imgUrl;
        /**
         * imgId is a String, unlike the int ids of the outer class, so it is carried as text.
         */
        private String imgId;
        private String imageNo;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgId() {
            return imgId;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public String getImageNo() {
            return imageNo;
        }

        public void setImageNo(String imageNo) {
            this.imageNo = imageNo;
        }
    }
}
