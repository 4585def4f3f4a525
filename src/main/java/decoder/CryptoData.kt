package decoder

import android.media.MediaCodec

/** The encryption data of one sample. */
class CryptoData(@JvmField val cryptoInfo: MediaCodec.CryptoInfo)
