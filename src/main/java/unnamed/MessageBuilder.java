/*
 * Collects the seventeen message-typed fields of a Message in a protobuf builder and turns them
 * into an immutable Message. The fields can come from direct assignment, from another Message
 * through mergeFrom(Message), or from the wire through mergeFrom(CodedInputStream,
 * ExtensionRegistryLite). Each field keeps its value in a plain field until a merge or a parse
 * wraps it in a SingleFieldBuilder. After that the builder alone holds it. The shared bitField
 * records which fields are present. buildPartial reads that mask and, for each set bit, takes the
 * value from whichever of the two holders is in use. buildMessage and build add an initialization
 * check on top of buildPartial.
 */
package unnamed;

import java.io.IOException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.SingleFieldBuilder;

/**
 * Builder for Message with seventeen message-typed fields. Each field lives either in its plain
 * field or, once a nested SingleFieldBuilder exists, in that builder with the plain field set to null.
 */
public final class MessageBuilder extends GeneratedMessage.Builder<MessageBuilder>
{
	/**
	 * Presence mask: field N uses bit N-1, so fieldOne is 0x00000001 and fieldSeventeen is
	 * 0x00010000. A field's bit stays set after its value moves into its SingleFieldBuilder.
	 * buildPartial copies a field only when its bit is set here.
	 */
	public int bitField;

	/**
	 * Plain holder for field one. It is nulled once fieldOneBuilder is created, and buildPartial
	 * then reads the value from the builder. The other plain/builder pairs below follow the same
	 * rule.
	 */
	public FieldOne fieldOne;

	/**
	 * Stays null until a merge into an existing non-default value, or a parsed occurrence of tag
	 * 10, creates it. It is never reset to null in this class.
	 */
	public SingleFieldBuilder fieldOneBuilder;

	public FieldTwo fieldTwo;

	public SingleFieldBuilder fieldTwoBuilder;

	public FieldThree fieldThree;

	public SingleFieldBuilder fieldThreeBuilder;

	public FieldFour fieldFour;

	public SingleFieldBuilder fieldFourBuilder;

	public FieldFive fieldFive;

	public SingleFieldBuilder fieldFiveBuilder;

	public FieldSix fieldSix;

	public SingleFieldBuilder fieldSixBuilder;

	public FieldSeven fieldSeven;

	public SingleFieldBuilder fieldSevenBuilder;

	public FieldEight fieldEight;

	public SingleFieldBuilder fieldEightBuilder;

	public FieldNine fieldNine;

	public SingleFieldBuilder fieldNineBuilder;

	public FieldTen fieldTen;

	public SingleFieldBuilder fieldTenBuilder;

	public FieldEleven fieldEleven;

	public SingleFieldBuilder fieldElevenBuilder;

	public FieldTwelve fieldTwelve;

	public SingleFieldBuilder fieldTwelveBuilder;

	public FieldThirteen fieldThirteen;

	public SingleFieldBuilder fieldThirteenBuilder;

	public FieldFourteen fieldFourteen;

	public SingleFieldBuilder fieldFourteenBuilder;

	public FieldFifteen fieldFifteen;

	public SingleFieldBuilder fieldFifteenBuilder;

	public FieldSixteen fieldSixteen;

	public SingleFieldBuilder fieldSixteenBuilder;

	public FieldSeventeen fieldSeventeen;

	public SingleFieldBuilder fieldSeventeenBuilder;

	public MessageBuilder()
	{
		Message defaultInstance = Message.DEFAULT_INSTANCE;
	}

	/**
	 * Used when this builder is nested in another one. The parent is passed to the superclass
	 * constructor.
	 */
	public MessageBuilder(SingleFieldBuilder parent)
	{
		super(parent);
		Message defaultInstance = Message.DEFAULT_INSTANCE;
	}

	/**
	 * Binds Message and MessageBuilder to the shared accessor table. ensureFieldAccessorsInitialized is called
	 * on every access.
	 */
	@Override
	protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
	{
		return MessageProto.accessorTable.ensureFieldAccessorsInitialized(Message.class, MessageBuilder.class);
	}

	@Override
	public final Descriptor getDescriptorForType()
	{
		// The same descriptor object from MessageProto is returned for every call. It describes
		// the Message type that this builder produces.
		return MessageProto.descriptor;
	}

	/**
	 * Builds without checks, then throws the exception from newUninitializedMessageException when the
	 * result reports itself uninitialized.
	 */
	public final Message buildMessage()
	{
		Message result = this.buildPartial();
		if (result.isInitialized())
		{
			return result;
		}
		throw newUninitializedMessageException(result);
	}

	@Override
	public final Message buildPartial()
	{
		// The Message constructor receives this builder. The loop below then fills in the field
		// values and presence bits on result.
		Message result = new Message(this);
		SingleFieldBuilder fb;
		// The mask is read once into a local. With no bits set, the whole copy block is skipped
		// and result keeps only what its constructor set.
		int from_bitField = bitField;
		if (from_bitField != 0)
		{
			// The presence bits for result are built up here, one per copied field. For example,
			// bitField 0x00000005 copies fieldOne and fieldThree and leaves to_bitField at
			// 0x00000005.
			int to_bitField = 0;
			if ((from_bitField & 0x00000001) != 0)
			{
				fb = fieldOneBuilder;
				if (fb != null)
				{
					// When a nested builder exists, build() is called on it before its current
					// message is read through getMessage() on the next line.
					fb.build();
				}
				// Without a nested builder the plain field is used as it stands. With one, the
				// plain field is null and the builder's message is taken instead.
				result.fieldOne = (fb == null) ? fieldOne : (FieldOne) fb.getMessage();
				to_bitField |= 0x00000001;
			}
			if ((from_bitField & 0x00000002) != 0)
			{
				fb = fieldTwoBuilder;
				if (fb != null)
				{
					fb.build();
				}
				result.fieldTwo = (fb == null) ? fieldTwo : (FieldTwo) fb.getMessage();
				to_bitField |= 0x00000002;
			}
			if ((from_bitField & 0x00000004) != 0)
			{
				fb = fieldThreeBuilder;
				if (fb != null)
				{
					fb.build();
				}
				result.fieldThree = (fb == null) ? fieldThree : (FieldThree) fb.getMessage();
				to_bitField |= 0x00000004;
			}
			if ((from_bitField & 0x00000008) != 0)
			{
				fb = fieldFourBuilder;
				if (fb != null)
				{
					fb.build();
				}
				result.fieldFour = (fb == null) ? fieldFour : (FieldFour) fb.getMessage();
				to_bitField |= 0x00000008;
			}
			if ((from_bitField & 0x00000010) != 0)
			{
				fb = fieldFiveBuilder;
				if (fb != null)
				{
					fb.build();
				}
				result.fieldFive = (fb == null) ? fieldFive : (FieldFive) fb.getMessage();
				to_bitField |= 0x00000010;
			}
			if ((from_bitField & 0x00000020) != 0)
			{
				fb = fieldSixBuilder;
				if (fb != null)
				{
					fb.build();
				}
				result.fieldSix = (fb == null) ? fieldSix : (FieldSix) fb.getMessage();
				to_bitField |= 0x00000020;
			}
			if ((from_bitField & 0x00000040) != 0)
			{
				fb = fieldSevenBuilder;
				if (fb != null)
				{
					fb.build();
				}
				result.fieldSeven = (fb == null) ? fieldSeven : (FieldSeven) fb.getMessage();
				to_bitField |= 0x00000040;
			}
			if ((from_bitField & 0x00000080) != 0)
			{
				fb = fieldEightBuilder;
				if (fb != null)
				{
					fb.build();
				}
				result.fieldEight = (fb == null) ? fieldEight : (FieldEight) fb.getMessage();
				to_bitField |= 0x00000080;
			}
			if ((from_bitField & 0x00000100) != 0)
			{
				fb = fieldNineBuilder;
				if (fb != null)
				{
					fb.build();
				}
				result.fieldNine = (fb == null) ? fieldNine : (FieldNine) fb.getMessage();
				to_bitField |= 0x00000100;
			}
			if ((from_bitField & 0x00000200) != 0)
			{
				fb = fieldTenBuilder;
				if (fb != null)
				{
					fb.build();
				}
				result.fieldTen = (fb == null) ? fieldTen : (FieldTen) fb.getMessage();
				to_bitField |= 0x00000200;
			}
			if ((from_bitField & 0x00000400) != 0)
			{
				fb = fieldElevenBuilder;
				if (fb != null)
				{
					fb.build();
				}
				result.fieldEleven = (fb == null) ? fieldEleven : (FieldEleven) fb.getMessage();
				to_bitField |= 0x00000400;
			}
			if ((from_bitField & 0x00000800) != 0)
			{
				fb = fieldTwelveBuilder;
				if (fb != null)
				{
					fb.build();
				}
				result.fieldTwelve = (fb == null) ? fieldTwelve : (FieldTwelve) fb.getMessage();
				to_bitField |= 0x00000800;
			}
			if ((from_bitField & 0x00001000) != 0)
			{
				fb = fieldThirteenBuilder;
				if (fb != null)
				{
					fb.build();
				}
				result.fieldThirteen = (fb == null) ? fieldThirteen : (FieldThirteen) fb.getMessage();
				to_bitField |= 0x00001000;
			}
			if ((from_bitField & 0x00002000) != 0)
			{
				fb = fieldFourteenBuilder;
				if (fb != null)
				{
					fb.build();
				}
				result.fieldFourteen = (fb == null) ? fieldFourteen : (FieldFourteen) fb.getMessage();
				to_bitField |= 0x00002000;
			}
			if ((from_bitField & 0x00004000) != 0)
			{
				fb = fieldFifteenBuilder;
				if (fb != null)
				{
					fb.build();
				}
				result.fieldFifteen = (fb == null) ? fieldFifteen : (FieldFifteen) fb.getMessage();
				to_bitField |= 0x00004000;
			}
			if ((from_bitField & 0x00008000) != 0)
			{
				fb = fieldSixteenBuilder;
				if (fb != null)
				{
					fb.build();
				}
				result.fieldSixteen = (fb == null) ? fieldSixteen : (FieldSixteen) fb.getMessage();
				to_bitField |= 0x00008000;
			}
			if ((from_bitField & 0x00010000) != 0)
			{
				fb = fieldSeventeenBuilder;
				if (fb != null)
				{
					fb.build();
				}
				result.fieldSeventeen = (fb == null) ? fieldSeventeen : (FieldSeventeen) fb.getMessage();
				to_bitField |= 0x00010000;
			}
			// The bits are ORed in, so any bits that result already carried from its constructor
			// are kept.
			result.bitField |= to_bitField;
		}
		// Called after all fields are copied, so the superclass sees a finished build.
		onBuilt();
		return result;
	}

	/**
	 * Merges only the fields that other marks present, in field order, and then appends other's
	 * unknown fields.
	 */
	public final MessageBuilder mergeFrom(Message other)
	{
		// Merging the shared default instance changes nothing and returns at once. In that case
		// unknown fields are not merged and onChanged is not called.
		if (other == Message.DEFAULT_INSTANCE)
		{
			return this;
		}
		SingleFieldBuilder fb;
		// Presence in other is tested through hasFieldOne() here. Fields two, three, six and
		// fifteen test other.bitField directly with their own mask.
		if (other.hasFieldOne())
		{
			// A present field whose value reference is null is treated as that type's default
			// instance, so a null value is never merged below.
			FieldOne value = other.fieldOne == null ? FieldOne.DEFAULT_INSTANCE : other.fieldOne;
			fb = fieldOneBuilder;
			if (fb == null)
			{
				FieldOne current;
				// A real merge is needed only when this builder already holds a present, non-null,
				// non-default value. In every other case other's value replaces the plain field
				// outright.
				if ((bitField & 0x00000001) != 0 && (current = fieldOne) != null && current != FieldOne.DEFAULT_INSTANCE)
				{
					bitField |= 0x00000001;
					onChanged();
					// On this path fb is null, so current is fieldOne again, the value being
					// wrapped in the new builder.
					current = (fb == null) ? fieldOne : (FieldOne) fb.getMessage();
					// The current value is wrapped in a SingleFieldBuilder and the plain field nulled,
					// so the merge goes into the builder and buildPartial reads it from there.
					fieldOneBuilder = new SingleFieldBuilder(current, getParentForChildren(), isClean());
					fieldOne = null;
					fb = fieldOneBuilder;
					((FieldOneBuilder)fb.getBuilder()).mergeFrom(value);
				}
				else
				{
					// Direct replacement: when this builder's field is absent, null or the default
					// instance, other's value is stored without merging.
					fieldOne = value;
				}
			}
			else
			{
				// With a builder already present, the value is merged into it and the plain field is
				// left as it is.
				fb.mergeFrom(value);
			}
			// After the wrapping path fieldOne is null, so this block is skipped there; the bit
			// was set above. After the replacement path fieldOne is other's value, so the bit is
			// set here. When a nested builder already existed, fieldOne is null, this block is
			// skipped and bitField is left as it was.
			if (fieldOne != null)
			{
				bitField |= 0x00000001;
				onChanged();
			}
		}
		// Same merge steps as field one, with presence read from other's bit 0x00000002.
		if ((other.bitField & 0x00000002) != 0)
		{
			FieldTwo value = other.fieldTwo == null ? FieldTwo.DEFAULT_INSTANCE : other.fieldTwo;
			fb = fieldTwoBuilder;
			if (fb == null)
			{
				FieldTwo current;
				if ((bitField & 0x00000002) != 0 && (current = fieldTwo) != null && current != FieldTwo.DEFAULT_INSTANCE)
				{
					bitField |= 0x00000002;
					onChanged();
					current = (fb == null) ? fieldTwo : (FieldTwo) fb.getMessage();
					fieldTwoBuilder = new SingleFieldBuilder(current, getParentForChildren(), isClean());
					fieldTwo = null;
					fb = fieldTwoBuilder;
					((FieldTwoBuilder)fb.getBuilder()).mergeFrom(value);
				}
				else
				{
					fieldTwo = value;
				}
			}
			else
			{
				fb.mergeFrom(value);
			}
			// As for field one, this sets the bit only when the plain field holds a value after
			// the merge.
			if (fieldTwo != null)
			{
				bitField |= 0x00000002;
				onChanged();
			}
		}
		// Same merge steps as field one, for bit 0x00000004.
		if ((other.bitField & 0x00000004) != 0)
		{
			FieldThree value = other.fieldThree == null ? FieldThree.DEFAULT_INSTANCE : other.fieldThree;
			fb = fieldThreeBuilder;
			if (fb == null)
			{
				FieldThree current;
				if ((bitField & 0x00000004) != 0 && (current = fieldThree) != null && current != FieldThree.DEFAULT_INSTANCE)
				{
					bitField |= 0x00000004;
					onChanged();
					current = (fb == null) ? fieldThree : (FieldThree) fb.getMessage();
					fieldThreeBuilder = new SingleFieldBuilder(current, getParentForChildren(), isClean());
					fieldThree = null;
					fb = fieldThreeBuilder;
					((FieldThreeBuilder)fb.getBuilder()).mergeFrom(value);
				}
				else
				{
					fieldThree = value;
				}
			}
			else
			{
				fb.mergeFrom(value);
			}
			if (fieldThree != null)
			{
				bitField |= 0x00000004;
				onChanged();
			}
		}
		// Same merge steps as field one, for bit 0x00000008.
		if (other.hasFieldFour())
		{
			FieldFour value = other.fieldFour == null ? FieldFour.DEFAULT_INSTANCE : other.fieldFour;
			fb = fieldFourBuilder;
			if (fb == null)
			{
				FieldFour current;
				if ((bitField & 0x00000008) != 0 && (current = fieldFour) != null && current != FieldFour.DEFAULT_INSTANCE)
				{
					bitField |= 0x00000008;
					onChanged();
					current = (fb == null) ? fieldFour : (FieldFour) fb.getMessage();
					fieldFourBuilder = new SingleFieldBuilder(current, getParentForChildren(), isClean());
					fieldFour = null;
					fb = fieldFourBuilder;
					((FieldFourBuilder)fb.getBuilder()).mergeFrom(value);
				}
				else
				{
					fieldFour = value;
				}
			}
			else
			{
				fb.mergeFrom(value);
			}
			if (fieldFour != null)
			{
				bitField |= 0x00000008;
				onChanged();
			}
		}
		// Same merge steps as field one, for bit 0x00000010.
		if (other.hasFieldFive())
		{
			FieldFive value = other.fieldFive == null ? FieldFive.DEFAULT_INSTANCE : other.fieldFive;
			fb = fieldFiveBuilder;
			if (fb == null)
			{
				FieldFive current;
				if ((bitField & 0x00000010) != 0 && (current = fieldFive) != null && current != FieldFive.DEFAULT_INSTANCE)
				{
					bitField |= 0x00000010;
					onChanged();
					current = (fb == null) ? fieldFive : (FieldFive) fb.getMessage();
					fieldFiveBuilder = new SingleFieldBuilder(current, getParentForChildren(), isClean());
					fieldFive = null;
					fb = fieldFiveBuilder;
					((FieldFiveBuilder)fb.getBuilder()).mergeFrom(value);
				}
				else
				{
					fieldFive = value;
				}
			}
			else
			{
				fb.mergeFrom(value);
			}
			if (fieldFive != null)
			{
				bitField |= 0x00000010;
				onChanged();
			}
		}
		// Field six follows the same steps up to the merge. The merge itself is then done field by
		// field on the nested FieldSixBuilder rather than through its mergeFrom.
		if ((other.bitField & 0x00000020) != 0)
		{
			FieldSix value = other.fieldSix == null ? FieldSix.DEFAULT_INSTANCE : other.fieldSix;
			fb = fieldSixBuilder;
			if (fb == null)
			{
				FieldSix current;
				if ((bitField & 0x00000020) != 0 && (current = fieldSix) != null && current != FieldSix.DEFAULT_INSTANCE)
				{
					bitField |= 0x00000020;
					onChanged();
					current = (fb == null) ? fieldSix : (FieldSix) fb.getMessage();
					fieldSixBuilder = new SingleFieldBuilder(current, getParentForChildren(), isClean());
					fieldSix = null;
					fb = fieldSixBuilder;
					// The nested builder was just created from current, so it starts with this
					// builder's existing field-six value.
					FieldSixBuilder sixBuilder = (FieldSixBuilder) fb.getBuilder();
					// When other's value is the default instance, it has nothing to add and the
					// nested builder is left untouched.
					if (value != FieldSix.DEFAULT_INSTANCE)
					{
						int intValue = value.intValue;
						// A zero intValue counts as unset and leaves the existing value. For
						// example, a current intValue of 3 merged with 7 becomes 7, while merged
						// with 0 it stays 3.
						if (intValue != 0)
						{
							sixBuilder.intValue = intValue;
							// Marks intValue present in the nested builder, its first presence
							// bit, so it is included when that builder is built.
							sixBuilder.bitField |= 0x00000001;
							sixBuilder.changed();
						}
						// Other's unknown fields for field six are added to those the nested
						// builder already carries.
						sixBuilder.mergeUnknownFields(value.getUnknownFields());
						sixBuilder.changed();
					}
				}
				else
				{
					fieldSix = value;
				}
			}
			else
			{
				fb.mergeFrom(value);
			}
			if (fieldSix != null)
			{
				bitField |= 0x00000020;
				onChanged();
			}
		}
		// Same merge steps as field one, for bit 0x00000040.
		if (other.hasFieldSeven())
		{
			FieldSeven value = other.fieldSeven == null ? FieldSeven.DEFAULT_INSTANCE : other.fieldSeven;
			fb = fieldSevenBuilder;
			if (fb == null)
			{
				FieldSeven current;
				if ((bitField & 0x00000040) != 0 && (current = fieldSeven) != null && current != FieldSeven.DEFAULT_INSTANCE)
				{
					bitField |= 0x00000040;
					onChanged();
					current = (fb == null) ? fieldSeven : (FieldSeven) fb.getMessage();
					fieldSevenBuilder = new SingleFieldBuilder(current, getParentForChildren(), isClean());
					fieldSeven = null;
					fb = fieldSevenBuilder;
					((FieldSevenBuilder)fb.getBuilder()).mergeFrom(value);
				}
				else
				{
					fieldSeven = value;
				}
			}
			else
			{
				fb.mergeFrom(value);
			}
			if (fieldSeven != null)
			{
				bitField |= 0x00000040;
				onChanged();
			}
		}
		// Same merge steps as field one, for bit 0x00000080.
		if (other.hasFieldEight())
		{
			FieldEight value = other.fieldEight == null ? FieldEight.DEFAULT_INSTANCE : other.fieldEight;
			fb = fieldEightBuilder;
			if (fb == null)
			{
				FieldEight current;
				if ((bitField & 0x00000080) != 0 && (current = fieldEight) != null && current != FieldEight.DEFAULT_INSTANCE)
				{
					bitField |= 0x00000080;
					onChanged();
					current = (fb == null) ? fieldEight : (FieldEight) fb.getMessage();
					fieldEightBuilder = new SingleFieldBuilder(current, getParentForChildren(), isClean());
					fieldEight = null;
					fb = fieldEightBuilder;
					((FieldEightBuilder)fb.getBuilder()).mergeFrom(value);
				}
				else
				{
					fieldEight = value;
				}
			}
			else
			{
				fb.mergeFrom(value);
			}
			if (fieldEight != null)
			{
				bitField |= 0x00000080;
				onChanged();
			}
		}
		// Same merge steps as field one, for bit 0x00000100, up to the merge, which is done field
		// by field like field six but with a long value.
		if (other.hasFieldNine())
		{
			FieldNine value = other.fieldNine == null ? FieldNine.DEFAULT_INSTANCE : other.fieldNine;
			fb = fieldNineBuilder;
			if (fb == null)
			{
				FieldNine current;
				if ((bitField & 0x00000100) != 0 && (current = fieldNine) != null && current != FieldNine.DEFAULT_INSTANCE)
				{
					bitField |= 0x00000100;
					onChanged();
					current = (fb == null) ? fieldNine : (FieldNine) fb.getMessage();
					fieldNineBuilder = new SingleFieldBuilder(current, getParentForChildren(), isClean());
					fieldNine = null;
					fb = fieldNineBuilder;
					FieldNineBuilder nineBuilder = (FieldNineBuilder) fb.getBuilder();
					if (value != FieldNine.DEFAULT_INSTANCE)
					{
						long longValue = value.longValue;
						// A zero longValue counts as unset. For example, an existing 5 merged with
						// 0 stays 5, and merged with 9 becomes 9 with bit 0x1 of the nested
						// builder set.
						if (longValue != 0L)
						{
							nineBuilder.longValue = longValue;
							nineBuilder.bitField |= 0x00000001;
							nineBuilder.changed();
						}
						nineBuilder.mergeUnknownFields(value.getUnknownFields());
						nineBuilder.changed();
					}
				}
				else
				{
					fieldNine = value;
				}
			}
			else
			{
				fb.mergeFrom(value);
			}
			if (fieldNine != null)
			{
				bitField |= 0x00000100;
				onChanged();
			}
		}
		// Same merge steps as field one, for bit 0x00000200.
		if (other.hasFieldTen())
		{
			FieldTen value = other.fieldTen == null ? FieldTen.DEFAULT_INSTANCE : other.fieldTen;
			fb = fieldTenBuilder;
			if (fb == null)
			{
				FieldTen current;
				if ((bitField & 0x00000200) != 0 && (current = fieldTen) != null && current != FieldTen.DEFAULT_INSTANCE)
				{
					bitField |= 0x00000200;
					onChanged();
					current = (fb == null) ? fieldTen : (FieldTen) fb.getMessage();
					fieldTenBuilder = new SingleFieldBuilder(current, getParentForChildren(), isClean());
					fieldTen = null;
					fb = fieldTenBuilder;
					((FieldTenBuilder)fb.getBuilder()).mergeFrom(value);
				}
				else
				{
					fieldTen = value;
				}
			}
			else
			{
				fb.mergeFrom(value);
			}
			if (fieldTen != null)
			{
				bitField |= 0x00000200;
				onChanged();
			}
		}
		// Same merge steps as field one, for bit 0x00000400, with the field-by-field long merge
		// used for field nine.
		if (other.hasFieldEleven())
		{
			FieldEleven value = other.fieldEleven == null ? FieldEleven.DEFAULT_INSTANCE : other.fieldEleven;
			fb = fieldElevenBuilder;
			if (fb == null)
			{
				FieldEleven current;
				if ((bitField & 0x00000400) != 0 && (current = fieldEleven) != null && current != FieldEleven.DEFAULT_INSTANCE)
				{
					bitField |= 0x00000400;
					onChanged();
					current = (fb == null) ? fieldEleven : (FieldEleven) fb.getMessage();
					fieldElevenBuilder = new SingleFieldBuilder(current, getParentForChildren(), isClean());
					fieldEleven = null;
					fb = fieldElevenBuilder;
					FieldElevenBuilder elevenBuilder = (FieldElevenBuilder) fb.getBuilder();
					if (value != FieldEleven.DEFAULT_INSTANCE)
					{
						long longValue = value.longValue;
						if (longValue != 0L)
						{
							elevenBuilder.longValue = longValue;
							elevenBuilder.bitField |= 0x00000001;
							elevenBuilder.changed();
						}
						elevenBuilder.mergeUnknownFields(value.getUnknownFields());
						elevenBuilder.changed();
					}
				}
				else
				{
					fieldEleven = value;
				}
			}
			else
			{
				fb.mergeFrom(value);
			}
			if (fieldEleven != null)
			{
				bitField |= 0x00000400;
				onChanged();
			}
		}
		// Same merge steps as field one, for bit 0x00000800.
		if (other.hasFieldTwelve())
		{
			FieldTwelve value = other.fieldTwelve == null ? FieldTwelve.DEFAULT_INSTANCE : other.fieldTwelve;
			fb = fieldTwelveBuilder;
			if (fb == null)
			{
				FieldTwelve current;
				if ((bitField & 0x00000800) != 0 && (current = fieldTwelve) != null && current != FieldTwelve.DEFAULT_INSTANCE)
				{
					bitField |= 0x00000800;
					onChanged();
					current = (fb == null) ? fieldTwelve : (FieldTwelve) fb.getMessage();
					fieldTwelveBuilder = new SingleFieldBuilder(current, getParentForChildren(), isClean());
					fieldTwelve = null;
					fb = fieldTwelveBuilder;
					((FieldTwelveBuilder)fb.getBuilder()).mergeFrom(value);
				}
				else
				{
					fieldTwelve = value;
				}
			}
			else
			{
				fb.mergeFrom(value);
			}
			if (fieldTwelve != null)
			{
				bitField |= 0x00000800;
				onChanged();
			}
		}
		// Same merge steps as field one, for bit 0x00001000, with the field-by-field long merge
		// used for field nine.
		if (other.hasFieldThirteen())
		{
			FieldThirteen value = other.fieldThirteen == null ? FieldThirteen.DEFAULT_INSTANCE : other.fieldThirteen;
			fb = fieldThirteenBuilder;
			if (fb == null)
			{
				FieldThirteen current;
				if ((bitField & 0x00001000) != 0 && (current = fieldThirteen) != null && current != FieldThirteen.DEFAULT_INSTANCE)
				{
					bitField |= 0x00001000;
					onChanged();
					current = (fb == null) ? fieldThirteen : (FieldThirteen) fb.getMessage();
					fieldThirteenBuilder = new SingleFieldBuilder(current, getParentForChildren(), isClean());
					fieldThirteen = null;
					fb = fieldThirteenBuilder;
					FieldThirteenBuilder thirteenBuilder = (FieldThirteenBuilder) fb.getBuilder();
					if (value != FieldThirteen.DEFAULT_INSTANCE)
					{
						long longValue = value.longValue;
						if (longValue != 0L)
						{
							thirteenBuilder.longValue = longValue;
							thirteenBuilder.bitField |= 0x00000001;
							thirteenBuilder.changed();
						}
						thirteenBuilder.mergeUnknownFields(value.getUnknownFields());
						thirteenBuilder.changed();
					}
				}
				else
				{
					fieldThirteen = value;
				}
			}
			else
			{
				fb.mergeFrom(value);
			}
			if (fieldThirteen != null)
			{
				bitField |= 0x00001000;
				onChanged();
			}
		}
		// Same merge steps as field one, for bit 0x00002000, with the field-by-field long merge
		// used for field nine.
		if (other.hasFieldFourteen())
		{
			FieldFourteen value = other.fieldFourteen == null ? FieldFourteen.DEFAULT_INSTANCE : other.fieldFourteen;
			fb = fieldFourteenBuilder;
			if (fb == null)
			{
				FieldFourteen current;
				if ((bitField & 0x00002000) != 0 && (current = fieldFourteen) != null && current != FieldFourteen.DEFAULT_INSTANCE)
				{
					bitField |= 0x00002000;
					onChanged();
					current = (fb == null) ? fieldFourteen : (FieldFourteen) fb.getMessage();
					fieldFourteenBuilder = new SingleFieldBuilder(current, getParentForChildren(), isClean());
					fieldFourteen = null;
					fb = fieldFourteenBuilder;
					FieldFourteenBuilder fourteenBuilder = (FieldFourteenBuilder) fb.getBuilder();
					if (value != FieldFourteen.DEFAULT_INSTANCE)
					{
						long longValue = value.longValue;
						if (longValue != 0L)
						{
							fourteenBuilder.longValue = longValue;
							fourteenBuilder.bitField |= 0x00000001;
							fourteenBuilder.changed();
						}
						fourteenBuilder.mergeUnknownFields(value.getUnknownFields());
						fourteenBuilder.changed();
					}
				}
				else
				{
					fieldFourteen = value;
				}
			}
			else
			{
				fb.mergeFrom(value);
			}
			if (fieldFourteen != null)
			{
				bitField |= 0x00002000;
				onChanged();
			}
		}
		// Same merge steps as field one, for bit 0x00004000, with presence read from
		// other.bitField.
		if ((other.bitField & 0x00004000) != 0)
		{
			FieldFifteen value = other.fieldFifteen == null ? FieldFifteen.DEFAULT_INSTANCE : other.fieldFifteen;
			fb = fieldFifteenBuilder;
			if (fb == null)
			{
				FieldFifteen current;
				if ((bitField & 0x00004000) != 0 && (current = fieldFifteen) != null && current != FieldFifteen.DEFAULT_INSTANCE)
				{
					bitField |= 0x00004000;
					onChanged();
					current = (fb == null) ? fieldFifteen : (FieldFifteen) fb.getMessage();
					fieldFifteenBuilder = new SingleFieldBuilder(current, getParentForChildren(), isClean());
					fieldFifteen = null;
					fb = fieldFifteenBuilder;
					// For field fifteen the only thing merged into the nested builder is other's
					// unknown field set. Nothing else is copied from value on this path.
					FieldFifteenBuilder fifteenBuilder = (FieldFifteenBuilder) fb.getBuilder();
					if (value != FieldFifteen.DEFAULT_INSTANCE)
					{
						fifteenBuilder.mergeUnknownFields(value.getUnknownFields());
						fifteenBuilder.changed();
					}
				}
				else
				{
					fieldFifteen = value;
				}
			}
			else
			{
				fb.mergeFrom(value);
			}
			if (fieldFifteen != null)
			{
				bitField |= 0x00004000;
				onChanged();
			}
		}
		// Same merge steps as field one, for bit 0x00008000.
		if (other.hasFieldSixteen())
		{
			FieldSixteen value = other.fieldSixteen == null ? FieldSixteen.DEFAULT_INSTANCE : other.fieldSixteen;
			fb = fieldSixteenBuilder;
			if (fb == null)
			{
				FieldSixteen current;
				if ((bitField & 0x00008000) != 0 && (current = fieldSixteen) != null && current != FieldSixteen.DEFAULT_INSTANCE)
				{
					bitField |= 0x00008000;
					onChanged();
					current = (fb == null) ? fieldSixteen : (FieldSixteen) fb.getMessage();
					fieldSixteenBuilder = new SingleFieldBuilder(current, getParentForChildren(), isClean());
					fieldSixteen = null;
					fb = fieldSixteenBuilder;
					((FieldSixteenBuilder)fb.getBuilder()).mergeFrom(value);
				}
				else
				{
					fieldSixteen = value;
				}
			}
			else
			{
				fb.mergeFrom(value);
			}
			if (fieldSixteen != null)
			{
				bitField |= 0x00008000;
				onChanged();
			}
		}
		// Same merge steps as field one, for bit 0x00010000.
		if (other.hasFieldSeventeen())
		{
			FieldSeventeen value = other.fieldSeventeen == null ? FieldSeventeen.DEFAULT_INSTANCE : other.fieldSeventeen;
			fb = fieldSeventeenBuilder;
			if (fb == null)
			{
				FieldSeventeen current;
				if ((bitField & 0x00010000) != 0 && (current = fieldSeventeen) != null && current != FieldSeventeen.DEFAULT_INSTANCE)
				{
					bitField |= 0x00010000;
					onChanged();
					current = (fb == null) ? fieldSeventeen : (FieldSeventeen) fb.getMessage();
					fieldSeventeenBuilder = new SingleFieldBuilder(current, getParentForChildren(), isClean());
					fieldSeventeen = null;
					fb = fieldSeventeenBuilder;
					((FieldSeventeenBuilder)fb.getBuilder()).mergeFrom(value);
				}
				else
				{
					fieldSeventeen = value;
				}
			}
			else
			{
				fb.mergeFrom(value);
			}
			if (fieldSeventeen != null)
			{
				bitField |= 0x00010000;
				onChanged();
			}
		}
		// Runs after all seventeen fields, so other's unknown fields are always added when other
		// is not the default instance.
		this.mergeUnknownFields(other.getUnknownFields());
		this.onChanged();
		return this;
	}

	@Override
	public final boolean isInitialized()
	{
		// The builder always reports itself initialized. The check in buildMessage therefore rests
		// only on the built Message's own isInitialized.
		return true;
	}

	@Override
	public final MessageBuilder mergeFrom(CodedInputStream i_, ExtensionRegistryLite el) throws IOException
	{
		// A null registry is rejected before any byte is read, so the builder is left unchanged.
		if (el == null)
		{
			throw new NullPointerException();
		}
		// The loop ends when readTag returns 0 or when an unknown tag's merge returns false.
		boolean eof = false;
		int field_tag = 0;
		boolean u;
		SingleFieldBuilder fb;
		try
		{
			while (!eof)
			{
				field_tag = i_.readTag();
				// Each tag is the field number shifted left by three, ORed with wire type 2
				// (length-delimited). So 10 is field 1, 98 is field 12, and 170 through 202 are
				// fields 21 through 25.
				switch (field_tag)
				{
					case 0:
						eof = true;
						break;

					case 10:
					{
						fb = fieldOneBuilder;
						// The first occurrence moves the plain value, or the default instance when
						// there is none, into a new SingleFieldBuilder and nulls the plain field. From
						// then on only the builder holds the field.
						if (fb == null)
						{
							// fb is null here, so m is the current plain value. It becomes the
							// starting content of the new nested builder, and the parsed bytes
							// merge into it.
							FieldOne m = fb == null ? fieldOne : (FieldOne) fb.getMessage();
							if (m == null)
							{
								m = FieldOne.DEFAULT_INSTANCE;
							}
							fieldOneBuilder = new SingleFieldBuilder(m, getParentForChildren(), isClean());
							fieldOne = null;
						}
						// readMessage merges into the nested builder. A repeated tag for the same
						// field therefore merges with the earlier occurrence instead of replacing
						// it.
						i_.readMessage(fieldOneBuilder.getBuilder(), el);
						// The bit is set only after the read returns. If the read throws, the
						// nested builder still exists, holding whatever was merged, but the bit
						// stays as it was.
						bitField |= 0x00000001;
						break;
					}

					case 18:
					{
						// Field two is parsed with the same steps as field one.
						fb = fieldTwoBuilder;
						if (fb == null)
						{
							FieldTwo m = fb == null ? fieldTwo : (FieldTwo) fb.getMessage();
							if (m == null)
							{
								m = FieldTwo.DEFAULT_INSTANCE;
							}
							fieldTwoBuilder = new SingleFieldBuilder(m, getParentForChildren(), isClean());
							fieldTwo = null;
						}
						i_.readMessage(fieldTwoBuilder.getBuilder(), el);
						bitField |= 0x00000002;
						break;
					}

					case 26:
					{
						// Field three is parsed with the same steps as field one.
						fb = fieldThreeBuilder;
						if (fb == null)
						{
							FieldThree m = fb == null ? fieldThree : (FieldThree) fb.getMessage();
							if (m == null)
							{
								m = FieldThree.DEFAULT_INSTANCE;
							}
							fieldThreeBuilder = new SingleFieldBuilder(m, getParentForChildren(), isClean());
							fieldThree = null;
						}
						i_.readMessage(fieldThreeBuilder.getBuilder(), el);
						bitField |= 0x00000004;
						break;
					}

					case 34:
					{
						// Field four is parsed with the same steps as field one.
						fb = fieldFourBuilder;
						if (fb == null)
						{
							FieldFour m = fb == null ? fieldFour : (FieldFour) fb.getMessage();
							if (m == null)
							{
								m = FieldFour.DEFAULT_INSTANCE;
							}
							fieldFourBuilder = new SingleFieldBuilder(m, getParentForChildren(), isClean());
							fieldFour = null;
						}
						i_.readMessage(fieldFourBuilder.getBuilder(), el);
						bitField |= 0x00000008;
						break;
					}

					case 42:
					{
						// Field five is parsed with the same steps as field one.
						fb = fieldFiveBuilder;
						if (fb == null)
						{
							FieldFive m = fb == null ? fieldFive : (FieldFive) fb.getMessage();
							if (m == null)
							{
								m = FieldFive.DEFAULT_INSTANCE;
							}
							fieldFiveBuilder = new SingleFieldBuilder(m, getParentForChildren(), isClean());
							fieldFive = null;
						}
						i_.readMessage(fieldFiveBuilder.getBuilder(), el);
						bitField |= 0x00000010;
						break;
					}

					case 50:
					{
						// Field six is parsed with the same steps as field one. On this path it is
						// read through the nested builder, not merged field by field as in
						// mergeFrom(Message).
						fb = fieldSixBuilder;
						if (fb == null)
						{
							FieldSix m = fb == null ? fieldSix : (FieldSix) fb.getMessage();
							if (m == null)
							{
								m = FieldSix.DEFAULT_INSTANCE;
							}
							fieldSixBuilder = new SingleFieldBuilder(m, getParentForChildren(), isClean());
							fieldSix = null;
						}
						i_.readMessage(fieldSixBuilder.getBuilder(), el);
						bitField |= 0x00000020;
						break;
					}

					case 58:
					{
						// Field seven is parsed with the same steps as field one.
						fb = fieldSevenBuilder;
						if (fb == null)
						{
							FieldSeven m = fb == null ? fieldSeven : (FieldSeven) fb.getMessage();
							if (m == null)
							{
								m = FieldSeven.DEFAULT_INSTANCE;
							}
							fieldSevenBuilder = new SingleFieldBuilder(m, getParentForChildren(), isClean());
							fieldSeven = null;
						}
						i_.readMessage(fieldSevenBuilder.getBuilder(), el);
						bitField |= 0x00000040;
						break;
					}

					case 66:
					{
						// Field eight is parsed with the same steps as field one.
						fb = fieldEightBuilder;
						if (fb == null)
						{
							FieldEight m = fb == null ? fieldEight : (FieldEight) fb.getMessage();
							if (m == null)
							{
								m = FieldEight.DEFAULT_INSTANCE;
							}
							fieldEightBuilder = new SingleFieldBuilder(m, getParentForChildren(), isClean());
							fieldEight = null;
						}
						i_.readMessage(fieldEightBuilder.getBuilder(), el);
						bitField |= 0x00000080;
						break;
					}

					case 74:
					{
						// Field nine is parsed with the same steps as field one.
						fb = fieldNineBuilder;
						if (fb == null)
						{
							FieldNine m = fb == null ? fieldNine : (FieldNine) fb.getMessage();
							if (m == null)
							{
								m = FieldNine.DEFAULT_INSTANCE;
							}
							fieldNineBuilder = new SingleFieldBuilder(m, getParentForChildren(), isClean());
							fieldNine = null;
						}
						i_.readMessage(fieldNineBuilder.getBuilder(), el);
						bitField |= 0x00000100;
						break;
					}

					case 82:
					{
						// Field ten is parsed with the same steps as field one.
						fb = fieldTenBuilder;
						if (fb == null)
						{
							FieldTen m = fb == null ? fieldTen : (FieldTen) fb.getMessage();
							if (m == null)
							{
								m = FieldTen.DEFAULT_INSTANCE;
							}
							fieldTenBuilder = new SingleFieldBuilder(m, getParentForChildren(), isClean());
							fieldTen = null;
						}
						i_.readMessage(fieldTenBuilder.getBuilder(), el);
						bitField |= 0x00000200;
						break;
					}

					case 90:
					{
						// Field eleven is parsed with the same steps as field one.
						fb = fieldElevenBuilder;
						if (fb == null)
						{
							FieldEleven m = fb == null ? fieldEleven : (FieldEleven) fb.getMessage();
							if (m == null)
							{
								m = FieldEleven.DEFAULT_INSTANCE;
							}
							fieldElevenBuilder = new SingleFieldBuilder(m, getParentForChildren(), isClean());
							fieldEleven = null;
						}
						i_.readMessage(fieldElevenBuilder.getBuilder(), el);
						bitField |= 0x00000400;
						break;
					}

					case 98:
					{
						// Field twelve is parsed with the same steps as field one.
						fb = fieldTwelveBuilder;
						if (fb == null)
						{
							FieldTwelve m = fb == null ? fieldTwelve : (FieldTwelve) fb.getMessage();
							if (m == null)
							{
								m = FieldTwelve.DEFAULT_INSTANCE;
							}
							fieldTwelveBuilder = new SingleFieldBuilder(m, getParentForChildren(), isClean());
							fieldTwelve = null;
						}
						i_.readMessage(fieldTwelveBuilder.getBuilder(), el);
						bitField |= 0x00000800;
						break;
					}

					case 170:
					{
						// Tag 170 is field number 21 on the wire, yet it fills the thirteenth
						// field and presence bit 0x00001000.
						fb = fieldThirteenBuilder;
						if (fb == null)
						{
							FieldThirteen m = fb == null ? fieldThirteen : (FieldThirteen) fb.getMessage();
							if (m == null)
							{
								m = FieldThirteen.DEFAULT_INSTANCE;
							}
							fieldThirteenBuilder = new SingleFieldBuilder(m, getParentForChildren(), isClean());
							fieldThirteen = null;
						}
						i_.readMessage(fieldThirteenBuilder.getBuilder(), el);
						bitField |= 0x00001000;
						break;
					}

					case 178:
					{
						// Tag 178, field number 22, fills the fourteenth field and bit 0x00002000.
						fb = fieldFourteenBuilder;
						if (fb == null)
						{
							FieldFourteen m = fb == null ? fieldFourteen : (FieldFourteen) fb.getMessage();
							if (m == null)
							{
								m = FieldFourteen.DEFAULT_INSTANCE;
							}
							fieldFourteenBuilder = new SingleFieldBuilder(m, getParentForChildren(), isClean());
							fieldFourteen = null;
						}
						i_.readMessage(fieldFourteenBuilder.getBuilder(), el);
						bitField |= 0x00002000;
						break;
					}

					case 186:
					{
						// Tag 186, field number 23, fills the fifteenth field and bit 0x00004000.
						fb = fieldFifteenBuilder;
						if (fb == null)
						{
							FieldFifteen m = fb == null ? fieldFifteen : (FieldFifteen) fb.getMessage();
							if (m == null)
							{
								m = FieldFifteen.DEFAULT_INSTANCE;
							}
							fieldFifteenBuilder = new SingleFieldBuilder(m, getParentForChildren(), isClean());
							fieldFifteen = null;
						}
						i_.readMessage(fieldFifteenBuilder.getBuilder(), el);
						bitField |= 0x00004000;
						break;
					}

					case 194:
					{
						// Tag 194, field number 24, fills the sixteenth field and bit 0x00008000.
						fb = fieldSixteenBuilder;
						if (fb == null)
						{
							FieldSixteen m = fb == null ? fieldSixteen : (FieldSixteen) fb.getMessage();
							if (m == null)
							{
								m = FieldSixteen.DEFAULT_INSTANCE;
							}
							fieldSixteenBuilder = new SingleFieldBuilder(m, getParentForChildren(), isClean());
							fieldSixteen = null;
						}
						i_.readMessage(fieldSixteenBuilder.getBuilder(), el);
						bitField |= 0x00008000;
						break;
					}

					case 202:
					{
						// Tag 202, field number 25, fills the seventeenth field and bit
						// 0x00010000.
						fb = fieldSeventeenBuilder;
						if (fb == null)
						{
							FieldSeventeen m = fb == null ? fieldSeventeen : (FieldSeventeen) fb.getMessage();
							if (m == null)
							{
								m = FieldSeventeen.DEFAULT_INSTANCE;
							}
							fieldSeventeenBuilder = new SingleFieldBuilder(m, getParentForChildren(), isClean());
							fieldSeventeen = null;
						}
						i_.readMessage(fieldSeventeenBuilder.getBuilder(), el);
						bitField |= 0x00010000;
						break;
					}

					default:
					{
						// an unrecognised tag is kept as an unknown field; a false result ends the input
						u = this.getUnknownFieldSetBuilder().mergeFieldFrom(field_tag, i_);
						if (!u)
						{
							eof = true;
						}
						break;
					}
				}
			}
		}
		catch (InvalidProtocolBufferException e)
		{
			// Protocol errors that wrap an IOException are rethrown as that IOException. Fields
			// already read before the error stay in the builder.
			throw e.unwrapIOException();
		}
		finally
		{
			// Runs on normal exit and on failure alike, so listeners are notified even for a
			// partial parse.
			onChanged();
		}
		return this;
	}

	/**
	 * Message instances take the typed merge above. Any other message goes to the superclass
	 * merge.
	 */
	@Override
	public final MessageBuilder mergeFrom(com.google.protobuf.Message i)
	{
		if (i instanceof Message)
		{
			return this.mergeFrom((Message) i);
		}
		super.mergeFrom(i);
		return this;
	}

	/**
	 * Same dispatch as mergeFrom(com.google.protobuf.Message), for callers holding a MessageLite:
	 * Message instances use the typed merge, others the superclass merge.
	 */
	@Override
	public final MessageBuilder mergeFrom(MessageLite i)
	{
		if (i instanceof Message)
		{
			return this.mergeFrom((Message) i);
		}
		super.mergeFrom(i);
		return this;
	}

	/**
	 * Returns buildPartial's result with no initialization check, typed as the general protobuf
	 * Message.
	 */
	public final com.google.protobuf.Message buildPartialMessage()
	{
		return buildPartial();
	}

	@Override
	public final com.google.protobuf.Message build()
	{
		// Unlike buildPartialMessage, this goes through buildMessage, so an uninitialized result
		// raises the exception from newUninitializedMessageException.
		return buildMessage();
	}

	@Override
	public final Message getDefaultInstanceForType()
	{
		// The same shared instance that mergeFrom(Message) compares against by reference to skip a
		// no-op merge.
		return Message.DEFAULT_INSTANCE;
	}
}
