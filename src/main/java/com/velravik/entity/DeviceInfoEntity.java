/*
 * Serializable holder for one device's descriptive data: id, model, maker, owner account, added
 * state, online type, product type and cover photo URL. Both the copy constructor and update()
 * transfer all eight fields from another instance, so an entity can be duplicated or refreshed in
 * place. Any field added later must be handled in both.
 */
package com.velravik.entity;

import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.ProductType;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;

import java.io.Serializable;

public class DeviceInfoEntity implements Serializable{

    private String deviceId; // 设备Id

    private String model; // 产品型号

    private String company; // 生产厂家

    private String ownerAccount; // 所属用户

    private AddedState addedState; // 添加状态

    private OnlineType onlineType; // 在线类型

    /**
     * Holds a single ProductType, whereas VideoDevice keeps a list of them.
     */
    private ProductType productType;

    private String photoUrl ; // 封面

    /**
     * Leaves every field null, to be filled in through the setters.
     */
    public DeviceInfoEntity() {
    }

    /**
     * Makes a shallow copy in which strings and enum values are shared references. A null argument
     * throws NullPointerException at the first getter call.
     */
    public DeviceInfoEntity(DeviceInfoEntity deviceEntity) {
        deviceId = deviceEntity.getDeviceId();
        model = deviceEntity.getModel();
        company = deviceEntity.getCompany();
        ownerAccount = deviceEntity.getOwnerAccount();
        addedState = deviceEntity.getAddedState();
        onlineType = deviceEntity.getOnlineType();
        productType = deviceEntity.getProductType();
        photoUrl = deviceEntity.getPhotoUrl();
    }

    /**
     * Overwrites all fields, including with nulls from the source, so this is a full replacement
     * rather than a merge. Passing this same instance leaves the values unchanged.
     */
    public void update(DeviceInfoEntity deviceEntity) {
        deviceId = deviceEntity.getDeviceId();
        model = deviceEntity.getModel();
        company = deviceEntity.getCompany();
        ownerAccount = deviceEntity.getOwnerAccount();
        addedState = deviceEntity.getAddedState();
        onlineType = deviceEntity.getOnlineType();
        productType = deviceEntity.getProductType();
        photoUrl = deviceEntity.getPhotoUrl();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public AddedState getAddedState() {
        return addedState;
    }

    public void setAddedState(AddedState addedState) {
        this.addedState = addedState;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(OnlineType onlineType) {
        this.onlineType = onlineType;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
