/*
 * Builds request frames for an instrument's memory read and write commands and parses its answers
 * byte by byte. Each request is a start byte, command code, length, address, optional data and a
 * negated-sum checksum. createByteBufferCommand picks the builder, command code, address width and
 * byte order from the command's name, then doubles every later start byte. Each builder stores the
 * expected answer length in expectedAnswerSize, which onMessage uses to decide when an answer is
 * complete and where its checksum lies. onReceive fills the shared buffer from the start byte on,
 * collapsing doubled start bytes. onMessage checks the status byte and checksum, fires a
 * ProtocolEvent on success and resets the receive state.
 */
package com.seltetra.main.instrument.protocol;

import com.seltetra.main.events.ProtocolEvent;
import com.seltetra.main.instrument.instrument.Command;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class GreadProtocol extends Protocol{


	
	/**
	 * Command codes placed in the second byte of each request; the HU branches of
	 * createByteBufferCommand take their codes from HUProtocol instead.
	 */
	public enum GreadCommandEnum {
		GCMD_READ_I_BLOCK((byte)0xC3), //195
		GCMD_READ_F_BLOCK((byte)0xE3), //227
		GCMD_WRITE_I_BLOCK((byte)0xD3), //211
		GCMD_READ_E_BLOCK((byte)0xC7), //199
	    GCMD_WRITE_E_BLOCK((byte)0xD7), //215
	    GCMD_READ_D_BLOCK((byte)0xCB),  //203
	    GCMD_WRITE_D_BLOCK((byte)0xCC); //204
		
	  

	    private final byte value;

	    GreadCommandEnum(byte value) {
	        this.value = value;
	    }

	    public byte getValue() { return this.value; }
	}

	/**
	 * Marks a frame's first byte; any later occurrence inside a frame is sent doubled and
	 * collapsed again on receipt.
	 */
	final byte START_MESSAGE = 0x2A;
	/**
	 * Upper bound on len checked by the builders' asserts, which only run when the JVM has
	 * assertions enabled.
	 */
	final int maximumBlockSize = 128;
	
	/**
	 * Receive buffer shared by onReceive and onMessage; index 0 holds the start byte and index 1
	 * the status byte. A frame longer than 2048 bytes is dropped by onReceive.
	 */
	byte[] buffer = new byte[2048];
	/**
	 * Total answer size, start byte and checksum included, set by the last builder called; a
	 * request must be built before its answer is parsed.
	 */
	int expectedAnswerSize;
	/**
	 * Number of bytes stored in buffer, which is also the next write index.
	 */
	int tail;
	
	/**
	 * True once a start byte has opened a frame; bytes received before it are ignored.
	 */
	private boolean msgStartReceived = false;
	/**
	 * Set by a start byte inside a frame, so that a start byte directly following it can be
	 * recognised as its escape.
	 */
	private boolean msgInsideStartReceived = false;
	
	/**
	 * Status codes found in the answer's second byte; onMessage parses a payload only for OK.
	 */
	final byte GSTATUS_OK = 0x00;
	final byte GSTATUS_DEVICE_BUSY = (byte) 0x80;
	final byte GSTATUS_COMMAND_UNKNOWN = (byte)0x81;
	final byte GSTATUS_PACKET_BAD_LENGTH = (byte)0x82;
	final byte GSTATUS_INVALID_ADDRESS = (byte)0x83;
	final byte GSTATUS_CHECKSUM_ERROR = (byte)0x84;

    
	/**
	 * Reimplementation of method inherited by superclass Protocol
	 */
	@Override
	public void resetConversation() {
		// Clears the frame state so the next start byte opens a new frame; msgInsideStartReceived
		// is not touched here, so the overflow path in onReceive clears it itself.
		this.msgStartReceived = false;
		
		
		
		this.tail = 0;
	}
	
	/**
	 * Reimplementation of method inherited by superclass Protocol
	 */
	@Override
	public void onReceive(byte b) {
		// a doubled start byte inside a message stands for a single data byte
		if(b == this.START_MESSAGE){
            // Inside a frame, the first start byte is stored and flagged; if the next start byte
            // follows it directly, the stored copy is removed so the pair becomes one data byte.
            // Example: 2A 05 2A 2A 07 is kept as 2A 05 2A 07.
            if(this.msgStartReceived)
            {
                if(this.msgInsideStartReceived)
                {
                    if(this.msgInsideStartReceived && this.buffer[tail-1] == this.START_MESSAGE)
                    {
                        this.tail--;
                        this.msgInsideStartReceived = false;
                    }
                    else
                    {
                        // A flagged start byte not directly preceded by a start byte begins a new
                        // frame and discards what was collected. Example: 2A 05 2A 06 2A restarts
                        // at the last 2A.
                        this.tail = 0;
                        this.msgStartReceived = true;
                        this.msgInsideStartReceived = false;
                    }
                }
                else
                {
                    this.msgInsideStartReceived = true;
                }
            }
            else
            {
                // First start byte: begins a frame at index 0, and the byte itself is then stored
                // below.
                this.tail = 0;
                this.msgStartReceived = true;
                this.msgInsideStartReceived = false;
            }
		}
		
		if(msgStartReceived)
		{
			// A frame that would exceed the 2048-byte buffer is discarded and this byte is
			// dropped.
			if(this.tail >= this.buffer.length)
			{
				this.resetConversation();
				this.msgInsideStartReceived = false;
				return;
			}
			this.buffer[tail] = b;
			this.tail++;
		}
	}
	
	/**
	 * Reimplementation of method inherited by superclass Protocol
	 */
	@Override
	public void onMessage () {
		// Start byte plus status byte.
		int headerSize = 2;
		if (this.tail >= headerSize){
			switch(this.buffer[1])
			{
			case GSTATUS_OK:
				// An OK answer with fewer bytes than expected is left untouched, so a later call
				// can complete it once more bytes have arrived.
				if (this.tail >= this.expectedAnswerSize && this.buffer[0] == this.START_MESSAGE){
					// The checksum is computed over the first expectedAnswerSize bytes and
					// compared with the last stored byte.
					if(this.buffer[this.tail-1] == getChecksum(this.buffer, this.expectedAnswerSize))
					{
						// Wraps the receive array itself rather than a copy, so its contents
						// change once new bytes arrive after the reset below.
						final ByteBuffer completeMsgBuffer = ByteBuffer.wrap(this.buffer);
						// The payload is indices 2 to expectedAnswerSize-1, which includes the
						// trailing checksum byte. For example, a 4-byte read expects 7 bytes,
						// giving 4 data bytes plus the checksum. Its position is left at the end,
						// not flipped.
						final ByteBuffer payloadBuffer = ByteBuffer.allocate(this.expectedAnswerSize - headerSize);
						for(int i = 0; i < this.expectedAnswerSize; i++){
							if(i > headerSize -1 && i < this.expectedAnswerSize + headerSize) payloadBuffer.put(this.buffer[i]);
						}
						final ProtocolEvent pr = new ProtocolEvent(this, payloadBuffer, completeMsgBuffer);
						// Listeners run on a separate thread, so onMessage returns before they
						// handle the event.
						new Thread(new Runnable() {
				            public void run() {
				            	protocolEventSupport.fireEvent(this, pr);
				            }
				        }, "GreadProtocol_onMessage_fireEvent").start();
						this.resetConversation();
					}
					else{
						Debugger.logDaniele(this, String.format("checksum incorrect: received chksum: 0x%X, expected: 0x%X", this.buffer[this.tail-1], getChecksum(this.buffer, this.expectedAnswerSize)));
						this.resetConversation();
						break;
					}
				}
				break;
				// Each error status drops the frame and logs the number of bytes received.
				case GSTATUS_DEVICE_BUSY:
					this.resetConversation();
					Debugger.logDaniele(this, "Instrument answer: busy " + this.tail);
					break;
				case GSTATUS_COMMAND_UNKNOWN:
					this.resetConversation();
					Debugger.logDaniele(this, "Instrument answer: command unkown " + this.tail);
					break;
				case GSTATUS_PACKET_BAD_LENGTH:
					this.resetConversation();
					Debugger.logDaniele(this, "Instrument answer: incorrect packet length " + this.tail);
					break;
				case GSTATUS_INVALID_ADDRESS:
					this.resetConversation();
					Debugger.logDaniele(this, "Instrument answer: incorrect address " + this.tail);
					break;
				case GSTATUS_CHECKSUM_ERROR:
					this.resetConversation();
					Debugger.logDaniele(this, "Instrument answer: incorrect checksum " + this.tail);
					break;
				default:
					this.resetConversation();
					Debugger.logDaniele(this, "Instrument answer :Unknown message received " + this.tail);
			}
        
		}
	}
	
	public ByteBuffer write32(byte cmd, byte[] baseAddr, int len, ByteBuffer data)
	{
		// The request is start byte, command, length, a 4-byte address, data and checksum, giving
		// 8 overhead bytes. The checksum lands in the last slot only when data's backing array
		// holds exactly len bytes and baseAddr exactly 4.
		assert len <= this.maximumBlockSize;
		
		int overheadSize = 8;//bytes
		int thisMsgSize = overheadSize + len;
		
		
		// A write answer holds only the start byte, status and checksum.
		this.expectedAnswerSize = 3;//bytes
		
		ByteBuffer bb = ByteBuffer.allocate(thisMsgSize);
		bb.put(this.START_MESSAGE);
		bb.put(cmd);
		// len is sent as one byte, so values from 128 to 255 appear as negative bytes but keep
		// their unsigned bit pattern.
		bb.put((byte)(len));
		bb.put(baseAddr);
		
		bb.put(data.array());
		 
		// The checksum covers indices 1 to thisMsgSize-2, all filled by now. The returned buffer's
		// position sits at its end, which createByteBufferCommand ignores because it reads with
		// absolute gets.
		bb.put(getChecksum(bb.array(), thisMsgSize)); //store the checksum at the end
		
		
		return bb;
	}
	
	public ByteBuffer write16(byte cmd, byte[] baseAddr, int len, ByteBuffer data)
	{
		assert len <= this.maximumBlockSize;
		
		// Same layout as write32 but with a 2-byte address, so the overhead is 6 bytes.
		int overheadSize = 6;//bytes
		int thisMsgSize = overheadSize + len;
		
		this.expectedAnswerSize = 3;//bytes
		
		ByteBuffer bb = ByteBuffer.allocate(thisMsgSize);
		bb.put(this.START_MESSAGE);
		bb.put(cmd);
		bb.put((byte)(len)); 
		bb.put(baseAddr);
		bb.put(data.array());
		
		bb.put(getChecksum(bb.array(), thisMsgSize)); //store the checksum at the end
		return bb;
	}
	
	public ByteBuffer read16(byte cmd, byte[] baseAddr, int len)
	{		
		int overheadSize = 6;
		int thisMsgSize = 6;//bytes
		
		// The answer holds the start byte, status, len data bytes and checksum; for example, len
		// 16 expects 19 bytes.
		this.expectedAnswerSize = 3 + len;//bytes
		assert len <= this.maximumBlockSize;
		
		ByteBuffer bb = ByteBuffer.allocate(6);
		
		bb.put(this.START_MESSAGE);
		bb.put(cmd);
		bb.put((byte)(len));
		bb.put(baseAddr);
		// The request is start byte, command, length, 2-byte address and checksum, 6 bytes in all.
		bb.put(getChecksum(bb.array(), overheadSize)); //store the checksum at the end
		
		// Clears the receive state so bytes from an earlier answer cannot mix with the reply to
		// this request; the write builders do not do this.
		this.resetConversation();
		return bb;
	}
	
	public ByteBuffer read32(byte cmd, byte[] baseAddr, int len)
	{
		int overheadSize = 8;
		int thisMsgSize = 8;//bytes
		
		this.expectedAnswerSize = 3 + len;//bytes
		assert len <= this.maximumBlockSize;
		
		// Same as read16 with a 4-byte address, giving an 8-byte request.
		ByteBuffer bb = ByteBuffer.allocate(8);
		
		bb.put(this.START_MESSAGE);
		bb.put(cmd);
		bb.put((byte)(len));
		bb.put(baseAddr);
		bb.put(getChecksum(bb.array(), overheadSize)); //store the checksum at the end
		
		this.resetConversation();
		return bb;
	}
	
	public ByteBuffer read32_extended(byte cmd, byte[] baseAddr, int len)
	{
		int overheadSize = 8;
		int thisMsgSize = 8;//bytes
		
		// Each of the len units requested comes back as 2 bytes; for example, len 10 expects 3 +
		// 20 = 23 bytes.
		this.expectedAnswerSize = 3 + (len * 2);//bytes
		assert len <= this.maximumBlockSize;
		
		ByteBuffer bb = ByteBuffer.allocate(8);
		bb.put(this.START_MESSAGE);
		bb.put(cmd);
		bb.put((byte)(len));
		bb.put(baseAddr);
		bb.put(getChecksum(bb.array(), overheadSize)); //store the checksum at the end
		
		this.resetConversation();
		return bb;
	}
	
	
	/**
	 * Sums bytes 1 to msgLength-2, leaving out the start byte and the checksum slot, and returns
	 * the sum negated, so the summed bytes plus the checksum add to zero modulo 256. Example: 2A
	 * 01 02 with msgLength 4 sums to 3 and gives 0xFD.
	 */
	public byte getChecksum(byte[] command, int msgLength)
	{
		byte checkSum = 0;
		for(int i = 1; i < msgLength - 1; i++)
		{
			// A start byte directly after another start byte is skipped, so an escaped pair counts
			// once.
			if(!(command[i] == START_MESSAGE && command[i-1] == START_MESSAGE)) checkSum += command[i];
		}
		Debugger.logNone(this, "*****************************" + ((~(checkSum)) + 1));
		return (byte)((~(checkSum)) + 1);
	}

	@Override
	public byte[] createByteBufferCommand(Command command) {
		// The command name selects the command code, the builder (16- or 32-bit address, read,
		// write or doubled-size read) and the address byte order.
		String type = command.getCmd();
		long address = command.getAddress();
        int byteNumber = command.getByteNumber();
		ByteBuffer data = command.getData();
		
		// Stays null if no name below matches, and the escaping step then throws
		// NullPointerException.
		ByteBuffer cmd = null;
		
		
		
		if(type.equals("readRAM")){
			cmd = this.read16(GreadCommandEnum.GCMD_READ_I_BLOCK.getValue(), new MemoryAddress16Bit((int)address).getAddressLittleEndian(),
																							  byteNumber);
		}
		else if(type.equals("writeRAM")){
			cmd = this.write16(GreadCommandEnum.GCMD_WRITE_I_BLOCK.getValue(), new MemoryAddress16Bit((int)address).getAddressLittleEndian(), 
																								byteNumber,
																								data);
		}
		else if(type.equals("readEEPROM")){
			cmd = this.read16(GreadCommandEnum.GCMD_READ_E_BLOCK.getValue(), new MemoryAddress16Bit((int)address).getAddressLittleEndian(),
																				byteNumber);
		}
		else if(type.equals("readDEPROM")){
			cmd = this.read16(GreadCommandEnum.GCMD_READ_D_BLOCK.getValue(), new MemoryAddress16Bit((int)address).getAddressLittleEndian(),
																				byteNumber);
		}
		else if(type.equals("HUreadDEPROM_LE")){
			cmd = this.read16(GreadCommandEnum.GCMD_READ_D_BLOCK.getValue(), new MemoryAddress16Bit((int)address).getAddressLittleEndian(),
																				byteNumber);
		}																		
		else if(type.equals("writeDEPROM")){
			cmd = this.write16(GreadCommandEnum.GCMD_WRITE_D_BLOCK.getValue(), new MemoryAddress16Bit((int)address).getAddressLittleEndian(),
																				byteNumber,
																				data);
		}
		else if(type.equals("writeEEPROM")){
			cmd = this.write16(GreadCommandEnum.GCMD_WRITE_E_BLOCK.getValue(), new MemoryAddress16Bit((int)address).getAddressLittleEndian(), 
																				byteNumber,
																				data);
		}
		else if(type.equals("readRAM_BE")){
			cmd = this.read16(GreadCommandEnum.GCMD_READ_I_BLOCK.getValue(), new MemoryAddress16Bit((int)address).getAddressBigEndian(),
																				byteNumber);
		}
		else if(type.equals("writeEEPROM_BE")){
			cmd = this.write16(GreadCommandEnum.GCMD_WRITE_E_BLOCK.getValue(), new MemoryAddress16Bit((int)address).getAddressBigEndian(), 
																				byteNumber,
																				data);
		}
		else if(type.equals("readFLASH")){
			cmd = this.read16(GreadCommandEnum.GCMD_READ_D_BLOCK.getValue(), new MemoryAddress16Bit((int)address).getAddressLittleEndian(),
																				byteNumber);
		}
		else if(type.equals("readFLASH_BE")){
			cmd = this.read32(GreadCommandEnum.GCMD_READ_D_BLOCK.getValue(), new MemoryAddress32Bit((int)address).getAddressBigEndian(),
																				byteNumber);
		}
		else if(type.equals("readEEPROM_BE")){
			cmd = this.read16(GreadCommandEnum.GCMD_READ_E_BLOCK.getValue(), new MemoryAddress16Bit((int)address).getAddressBigEndian(),
																				byteNumber);
		}
		else if(type.equals("readRAM_BE32")){
			cmd = this.read32(GreadCommandEnum.GCMD_READ_I_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(),
																				byteNumber);
		}
		else if(type.equals("readRAM_BE32x2")){
			cmd = this.read32_extended(GreadCommandEnum.GCMD_READ_F_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(),
																				byteNumber);
		}
		else if(type.equals("writeRAM_BE")){
			cmd = this.write32(GreadCommandEnum.GCMD_WRITE_I_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(), 
																				byteNumber,
																				data);
		}
		else if(type.equals("writeEEPROM_BE32")){
			cmd = this.write32(GreadCommandEnum.GCMD_WRITE_E_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(), 
																				byteNumber,
																				data);
		}
		else if(type.equals("readFLASH_BE32")){
			cmd = this.read32(GreadCommandEnum.GCMD_READ_D_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(),
																				byteNumber);
		}
		else if(type.equals("readEEPROM_BE32")){
			cmd = this.read32(GreadCommandEnum.GCMD_READ_E_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(),
																				byteNumber);
		}
		else if(type.equals("writeRAM_BE")){
			cmd = this.write32(GreadCommandEnum.GCMD_WRITE_I_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(), 
																				byteNumber,
																				data);
		}
		else if(type.equals("HUreadRAM_LE")){
			cmd = this.read16(GreadCommandEnum.GCMD_READ_I_BLOCK.getValue(), new MemoryAddress16Bit((int)address).getAddressLittleEndian(),
																				byteNumber);
		}								
		else if(type.equals("HUwriteRAM_LE_NR")){
			// HU names take their command codes from HUProtocol but use this class's framing and
			// checksum.
			cmd = this.write32(HUProtocol.HUCommandEnum.WRITE_I_BLOCK_NORESPONSE.getValue(), new MemoryAddress32Bit(address).getAddressLittleEndian(),
																		byteNumber,
																		data);
		}
		else if(type.equals("HUwriteRAM_LE")){
			cmd = this.write32(HUProtocol.HUCommandEnum.WRITE_I_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressLittleEndian(),
																  byteNumber,
																  data);
		}
		else if(type.equals("HUreadEEPROM_LE")){
			cmd = this.read32(HUProtocol.HUCommandEnum.READ_E_BLOCK.getValue(), new MemoryAddress16Bit((int)address).getAddressLittleEndian(),
																		byteNumber);
		}
		else if(type.equals("HUwriteEEPROM_LE")){
			cmd = this.write32(HUProtocol.HUCommandEnum.WRITE_E_BLOCK.getValue(), new MemoryAddress16Bit((int)address).getAddressLittleEndian(),
																  byteNumber,
																  data);
		}
		else if(type.equals("HUreadFLASH_LE")){
			cmd = this.read32(HUProtocol.HUCommandEnum.READ_D_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressLittleEndian(),
																byteNumber);
		}
		else if(type.equals("HUreadRAM_BE")){
			
			// Below 255 units this is a plain read. Otherwise it is a doubled-size read of half as
			// many units: 300 becomes len 150, with an expected answer of 303 bytes.
			if(byteNumber < 255)
				cmd = this.read32(HUProtocol.HUCommandEnum.READ_I_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(),
																  byteNumber);
			else	//Da controllare se sia corretto mettere "byteNumber / 2"
				cmd = this.read32_extended(GreadCommandEnum.GCMD_READ_F_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(),
																	 byteNumber / 2);
		}
		else if(type.equals("HUwriteRAM_BE_NR")){
			cmd = this.write32(HUProtocol.HUCommandEnum.WRITE_I_BLOCK_NORESPONSE.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(),
																byteNumber,
																data);
		}
		else if(type.equals("HUwriteRAM_BE")){
			cmd = this.write32(HUProtocol.HUCommandEnum.WRITE_I_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(),
																  byteNumber,
																  data);
		}
		else if(type.equals("HUreadEEPROM_BE")){
			cmd = this.read32(HUProtocol.HUCommandEnum.READ_E_BLOCK.getValue(), new MemoryAddress16Bit((int)address).getAddressBigEndian(),
																  byteNumber);
		}
		else if(type.equals("HUwriteEEPROM_BE")){
			cmd = this.write32(HUProtocol.HUCommandEnum.WRITE_E_BLOCK.getValue(), new MemoryAddress16Bit((int)address).getAddressBigEndian(),
																  byteNumber,
																  data);
		}
		else if(type.equals("HUreadFLASH_BE")){
			cmd = this.read32(HUProtocol.HUCommandEnum.READ_D_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(),
																 byteNumber);
		}
		
		// every start byte after the first one is escaped by doubling it
		final ByteBuffer tempcmd = ByteBuffer.allocate(cmd.capacity() * 2);
		// The buffer has room for every byte of the command to be doubled.
		tempcmd.put(cmd.get(0));
		// Absolute gets over the full capacity send every allocated byte; for example, 2A D3 02 2A
		// becomes 2A D3 02 2A 2A.
		for(int i = 1; i < cmd.capacity(); i++){
			if(cmd.get(i) == START_MESSAGE){tempcmd.put(cmd.get(i));tempcmd.put(cmd.get(i));}
			else{tempcmd.put(cmd.get(i));}
		}
		// Trims the doubled-size buffer to the bytes actually written.
		return Arrays.copyOf(tempcmd.array(), tempcmd.position());
	}
	
	/**
	 * Returns a fixed name that does not depend on any instance state.
	 */
	@Override
	public String getName(){
		return "GreadProtocol";
	}
		
}
