// Plain stand-in for the Baidu OCR service: the fields recognised on an ID card (null when not read).
package com.baidu.ocr.sdk.model;

/**
 * Only these six fields exist here, while the SDK result also carries the birthday, the sign and
 * expiry dates and more.
 */
public class IDCardResult {
    private Word name;
    private Word gender;
    private Word ethnic;
    private Word idNumber;
    private Word address;
    private Word issueAuthority;

    public Word getName() {
        return name;
    }

    public void setName(Word name) {
        this.name = name;
    }

    public Word getGender() {
        return gender;
    }

    public void setGender(Word gender) {
        this.gender = gender;
    }

    public Word getEthnic() {
        return ethnic;
    }

    public void setEthnic(Word ethnic) {
        this.ethnic = ethnic;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(Word idNumber) {
        this.idNumber = idNumber;
    }

    public Word getAddress() {
        return address;
    }

    public void setAddress(Word address) {
        this.address = address;
    }

    public Word getIssueAuthority() {
        return issueAuthority;
    }

    public void setIssueAuthority(Word issueAuthority) {
        this.issueAuthority = issueAuthority;
    }
}
