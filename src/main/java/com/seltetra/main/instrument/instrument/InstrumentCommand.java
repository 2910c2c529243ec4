package com.seltetra.main.instrument.instrument;

/**
 * Command codes of the instrument protocol. value is the code sent to the instrument, so changing
 * a constant's number changes what goes on the wire.
 */
public enum InstrumentCommand {


	CMD_PROTO_STARTUP(0x00),       /*! @brief Connected Instrument standard Startup Mode. */
	CMD_PROTO_IDLE(0x01),		    /*!< @brief Connected Instruments is in idle mode. Waiting a command. */
	CMD_PROTO_UPD_RTC(0x02),       /*!< @brief Command receive a Time field (BCD) to update the real time clock. */
	CMD_PROTO_PIPE_CH_0(0x03),     /*!< @brief Compressed Data pipe channel 0 command to send data. */
	CMD_PROTO_PIPE_CH_1(0x04),     /*!< @brief Compressed Data pipe channel 1 command to send data. */
	CMD_PROTO_PIPE_CH_2(0x05),     /*!< @brief Compressed Data pipe channel 2 command to send data. */
	CMD_PROTO_PIPE_CH_3(0x06),     /*!< @brief Compressed Data pipe channel 3 command to send data. */
	CMD_PROTO_PIPE_CH_4(0x07),     /*!< @brief Compressed Data pipe channel 4 command to send data. */
	CMD_PROTO_TOG_PUMP(0x08),      /*!< @brief Toggle Pump Status ( @ref PROPERTY field contain 0 or 1 for pump ( OFF o ON). */
	CMD_PROTO_TOG_BUZZ(0x09),      /*!< @brief Toggle Buzzer Status ( @ref PROPERTY field contain 0 or 1 for buzzer OFF or ON). */
	CMD_PROTO_TOG_ABSREL(0x0a),    /*!< @brief Toggle ABSOLUTE Type scale for Radon. (@ref PROPERTY field contain 0 or 1 for scale ABS or REL). */
	CMD_PROTO_THRESHOLD(0x0b),     /*!< @brief Set new threshold values for our Buzzer Beep (4 bytes fields forms a long unsigned int for each channel). */
	CMD_CLEAR_GPS_MEMORY(0x0c),    /*!< @brief Erase GPS memory. */

	/**
	 * Codes 0x0d to 0x15 are the table read, write and refresh commands; the read commands take a
	 * page number in the property field.
	 */
	CMD_PROTO_READ_TAB1(0x0d),     /*!< @brief Request a tabellar type data trasmission.  @ref PROPERTY field contain a REQUESTED PAGE NUMBER.  */
	CMD_PROTO_READ_TAB2(0x0e),     /*!< @brief Request a tabellar type data trasmission.  @ref PROPERTY field contain a REQUESTED PAGE NUMBER.  */
	CMD_PROTO_READ_TAB3(0x0f),     /*!< @brief Request a tabellar type data trasmission.  @ref PROPERTY field contain a REQUESTED PAGE NUMBER.  */
	CMD_PROTO_READ_TAB4(0x10),     /*!< @brief Request a tabellar type data trasmission.  @ref PROPERTY field contain a REQUESTED PAGE NUMBER.  */
	CMD_PROTO_WRITE_TAB1(0x11),    /*!< @brief Send a tabellar structure to be written inside the instrument  */
	CMD_PROTO_WRITE_TAB2(0x12),    /*!< @brief Send a tabellar structure to be written inside the instrument  */
	CMD_PROTO_WRITE_TAB3(0x13),    /*!< @brief Send a tabellar structure to be written inside the instrument  */
	CMD_PROTO_WRITE_TAB4(0x14),    /*!< @brief Send a tabellar structure to be written inside the instrument  */
	CMD_PROTO_REFRESH_TAB(0x15),   /*!< @brief load all data form EEPROM to a TAB structure  */


	/**
	 * The codes jump in groups: GPS at 0x30, Bluetooth at 0x40, streaming at 0x50 and debug at
	 * 0x70.
	 */
	CMD_PROTO_GPS_TOGGLE(0x30),

	CMD_PROTO_WRITE_BT_SN(0x40), /*!< @brief Set BT serial number */  


	CMD_STREAM_GPS_DATA (0x50),   /*!< @brief Stream Data on PIPE_RX_GPS. */


	CMD_PROTO_WRITE_DEBUG(0x70),         /*!< @brief Send a Debug Command to instrument. */
	CMD_PROTO_SENSOR_EMUL(0x71);
	
	
	public final int value;
	 /**
	  * The value is fixed per constant and does not depend on declaration order, so the list can
	  * be reordered safely.
	  */
	 InstrumentCommand(int value) {
		 this.value = value;
	 }
	public int getValue() {
		return value;
	}
	
}
