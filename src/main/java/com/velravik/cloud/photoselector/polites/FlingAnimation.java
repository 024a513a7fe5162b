package com.velravik.cloud.photoselector.polites;

public class FlingAnimation implements Animation {

    private float velocityX;

    private float velocityY;

    private FlingAnimationListener listener;

    private float factor = 0.95f;

    private float threshold = 10;

    @Override
    public boolean update( GestureImageView view, long elapsed ) {
        float timeFactor = ( elapsed / 1000f );

        float x = ( velocityX * timeFactor );
        float y = ( velocityY * timeFactor );

        velocityX *= factor;
        velocityY *= factor;

        boolean keepGoing = Math.abs( velocityX ) > threshold && Math.abs( velocityY ) > threshold;

        if( listener != null ) {
            listener.onMove( x, y );
            if( !keepGoing ) {
                listener.onComplete();
            }
        }

        return keepGoing;
    }

    /**
     * @param velocityX the velocityX to set
     */
    public void setVelocityX( float velocityX ) {
        this.velocityX = velocityX;
    }

    /**
     * @param velocityY the velocityY to set
     */
    public void setVelocityY( float velocityY ) {
        this.velocityY = velocityY;
    }

    /**
     * Velocity is multiplied by this factor on every update.
     *
     * @param friction the friction factor to set
     */
    public void setFactor( float friction ) {
        this.factor = friction;
    }

    public void setListener( FlingAnimationListener listener ) {
        this.listener = listener;
    }
}
