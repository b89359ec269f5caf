/*
 * Keeps one ring of three 131072-byte arrays, allocated in the constructor, and hands them out in
 * turn through nextBuffer, so each array comes back again every third call.
 */
package com.velreren.video.downloadengine.buffer;

/**
 * 缓冲区
 */
public final class BufferPool
{
    private final int[] indexes = new int[1];

    private final byte[][][] internalBuffers = new byte[1][][];

    public BufferPool(final int bufferSize)
    {
        final int l = internalBuffers.length;
        for (int i = 0; i <= l - 1; i++)
        {
            indexes[i] = -1;
        }

        for (int i = 0; i <= l - 1; i++)
        {
            internalBuffers[i] = new byte[3][];
            for (int j = 0; j <= 3 - 1; j++)
            {
                internalBuffers[i][j] = new byte[131072];
            }
        }
    }

    public byte[] nextBuffer()
    {
        final int idx = 0;
        // The index starts at -1, so successive calls yield slots 0, 1, 2, 0 and so on.
        indexes[idx] = (++indexes[idx]) % 3;
        return internalBuffers[idx][indexes[idx]];
    }

}
