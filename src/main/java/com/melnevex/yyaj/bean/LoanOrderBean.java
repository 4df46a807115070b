/*
 * Holds every field of one loan order as a String, with a getter and setter each and no other
 * behaviour. Amounts, commissions, prices, periods and times are all text, so any sum or
 * comparison needs parsing by the caller. Status fields carry numeric codes as strings. Only the
 * implicit no-argument constructor exists, so every field stays null until its setter runs.
 */
package com.melnevex.yyaj.bean;

/**
 * 贷款订单的详细列表
 */
public class LoanOrderBean {

	/**
	 * Kept exactly as received: "300000.00" stays text, Double.parseDouble turns it into 300000.0,
	 * and empty or non-numeric text makes that call throw NumberFormatException.
	 */
	private String loanAmounts ;//贷款金额
	private String houseName;//楼盘名称
	private String processStateDescribe;//状态描述
	/**
	 * The codes are strings, so compare with "1".equals(allocatedState) rather than ==, which
	 * tests object identity and can fail for equal text; this form also gives false instead of
	 * throwing when the field was never set.
	 */
	private String allocatedState;//分配状态 【1：正在分配 2：分配完毕】
	private String houseDistrict;//所在位置
	private String houseAddress;//详细地址
	/**
	 * This value and refereesCommision are not computed from loanAmounts or houseTotalprice here,
	 * so each must be set on its own.
	 */
	private String loanPoundage;//代理提成
	private String createTime;//申请时间
	private String houseTotalprice;//楼盘总价
	private String orderId ;//订单Id
	/**
	 * Nothing here rejects codes outside the four listed, so a switch on this string needs a
	 * default branch and a null check first, since switching on a null String throws
	 * NullPointerException.
	 */
	private String orderState ;//订单状态：【1：处理中 2：未通过 3：已完成 4：取消订单】
	private String refereesCommision;//推荐提成
	private String loanUserid;//贷款人id
	private String houseId;//楼盘ID

	private String loanPeriod ;//贷款年限
	private String orderType;//订单类型
	private String processTime;//处理时间
	private String processDescribe;//审核状态描述
	private String assureMeans;//担保方式
	private String loanPuropose ;//贷款用途
	private String mobilephone;//联系人手机号
	private String processMemo;//处理备注
	/**
	 * processState, processStateDescribe and processDescribe are independent fields; setting one
	 * does not update the others, so keep them in step when changing any of them.
	 */
	private String processState;//处理状态
	private String telephone ;//联系人座机号
	/**
	 * Identity and contact numbers are plain strings with no format check or masking in this
	 * class; getters return exactly what was set.
	 */
	private String idcardNumber;//身份证
	private String fullname;//用户名称
	
	
	
	public String getFullname() {
		return fullname;
	}
	public void setFullname(String fullname) {
		this.fullname = fullname;
	}
	public String getIdcardNumber() {
		return idcardNumber;
	}
	public void setIdcardNumber(String idcardNumber) {
		this.idcardNumber = idcardNumber;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getProcessState() {
		return processState;
	}
	public void setProcessState(String processState) {
		this.processState = processState;
	}
	public String getProcessMemo() {
		return processMemo;
	}
	public void setProcessMemo(String processMemo) {
		this.processMemo = processMemo;
	}
	public String getMobilephone() {
		return mobilephone;
	}
	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}
	public String getLoanPuropose() {
		return loanPuropose;
	}
	public void setLoanPuropose(String loanPuropose) {
		this.loanPuropose = loanPuropose;
	}
	public String getAssureMeans() {
		return assureMeans;
	}
	public void setAssureMeans(String assureMeans) {
		this.assureMeans = assureMeans;
	}
	public String getProcessDescribe() {
		return processDescribe;
	}
	public void setProcessDescribe(String processDescribe) {
		this.processDescribe = processDescribe;
	}
	public String getProcessTime() {
		return processTime;
	}
	public void setProcessTime(String processTime) {
		this.processTime = processTime;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getLoanPeriod() {
		return loanPeriod;
	}
	public void setLoanPeriod(String loanPeriod) {
		this.loanPeriod = loanPeriod;
	}
	public String getLoanUserid() {
		return loanUserid;
	}
	public void setLoanUserid(String loanUserid) {
		this.loanUserid = loanUserid;
	}
	public String getRefereesCommision() {
		return refereesCommision;
	}
	public void setRefereesCommision(String refereesCommision) {
		this.refereesCommision = refereesCommision;
	}
	public String getHouseId() {
		return houseId;
	}
	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}
	public String getLoanAmounts() {
		return loanAmounts;
	}
	public void setLoanAmounts(String loanAmounts) {
		this.loanAmounts = loanAmounts;
	}
	public String getHouseName() {
		return houseName;
	}
	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}
	public String getProcessStateDescribe() {
		return processStateDescribe;
	}
	public void setProcessStateDescribe(String processStateDescribe) {
		this.processStateDescribe = processStateDescribe;
	}
	public String getAllocatedState() {
		return allocatedState;
	}
	public void setAllocatedState(String allocatedState) {
		this.allocatedState = allocatedState;
	}
	public String getHouseDistrict() {
		return houseDistrict;
	}
	public void setHouseDistrict(String houseDistrict) {
		this.houseDistrict = houseDistrict;
	}
	public String getHouseAddress() {
		return houseAddress;
	}
	public void setHouseAddress(String houseAddress) {
		this.houseAddress = houseAddress;
	}
	public String getLoanPoundage() {
		return loanPoundage;
	}
	public void setLoanPoundage(String loanPoundage) {
		this.loanPoundage = loanPoundage;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getHouseTotalprice() {
		return houseTotalprice;
	}
	public void setHouseTotalprice(String houseTotalprice) {
		this.houseTotalprice = houseTotalprice;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderState() {
		return orderState;
	}
	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}
	
}
