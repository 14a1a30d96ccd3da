package lf.wallpaper.about;

/**   
 * 功能描述：关于
 */  
public final class AboutInfo {
	// 描 述：研发团队
	private String team;
	// 描 述：研发团队的值
	private String teamValue;
	// 描 述：微博
	private String mircolog;
	// 描 述：微博的值
	private String mircologValue;
	// 描 述：邮箱
	private String mail;
	// 描 述：邮箱的值
	private String mailValue;
	// 描 述：QQ交流
	private String qqCommunication;
	// 描 述：QQ交流的值
	private String qqCommunicationValue;
	
	/**
	 * Filled by RouteDataLoader.loadAbout. Each label field has a matching *Value field, and any
	 * field whose tag is missing from about.xml stays null.
	 */
	public AboutInfo() {
		super();
	}
	
	/**
	 * @return 描 述：研发团队
	 */
	public final String getTeam() {
		return team;
	}
	/**
	 * @param team 描 述：研发团队
	 */
	public final void setTeam(String team) {
		this.team = team;
	}
	/**
	 * @return 描 述：研发团队的值
	 */
	public final String getTeamValue() {
		return teamValue;
	}
	/**
	 * @param teamValue 描 述：研发团队的值
	 */
	public final void setTeamValue(String teamValue) {
		this.teamValue = teamValue;
	}
	/**
	 * @return 描 述：微博
	 */
	public final String getMircolog() {
		// The spelling "mircolog" follows the tag name read from about.xml.
		return mircolog;
	}
	/**
	 * @param mircolog 描 述：微博
	 */
	public final void setMircolog(String mircolog) {
		this.mircolog = mircolog;
	}
	/**
	 * @return 描 述：微博的值
	 */
	public final String getMircologValue() {
		return mircologValue;
	}
	/**
	 * @param mircologValue 描 述：微博的值
	 */
	public final void setMircologValue(String mircologValue) {
		this.mircologValue = mircologValue;
	}
	/**
	 * @return 描 述：邮箱
	 */
	public final String getMail() {
		return mail;
	}
	/**
	 * @param mail 描 述：邮箱
	 */
	public final void setMail(String mail) {
		this.mail = mail;
	}
	/**
	 * @return 描 述：邮箱的值
	 */
	public final String getMailValue() {
		return mailValue;
	}
	/**
	 * @param mailValue 描 述：邮箱的值
	 */
	public final void setMailValue(String mailValue) {
		this.mailValue = mailValue;
	}
	/**
	 * @return 描 述：QQ交流
	 */
	public final String getQqCommunication() {
		// Set from the tag "qq_commniucation", spelled that way in the parser.
		return qqCommunication;
	}
	/**
	 * @param qqCommunication 描 述：QQ交流
	 */
	public final void setQqCommunication(String qqCommunication) {
		this.qqCommunication = qqCommunication;
	}
	/**
	 * @return 描 述：QQ交流的值
	 */
	public final String getQqCommunicationValue() {
		return qqCommunicationValue;
	}
	/**
	 * @param qqCommunicationValue 描 述：QQ交流的值
	 */
	public final void setQqCommunicationValue(String qqCommunicationValue) {
		this.qqCommunicationValue = qqCommunicationValue;
	}


}
